/*
 * Passes WebView load progress and console output on to an SGWebView, and turns JavaScript
 * prompt() calls into reflective calls on a bridge target when one is set. A page calls prompt
 * with the bridge prefix followed by JSON naming a method and its arguments. onJsPrompt finds a
 * public method of that name on the target, invokes it with the JSON values, and confirms the
 * prompt with a JSON reply whose 'result' field the page reads back. The prefix must match the one
 * used by whatever script builds those prompt strings.
 */
package com.telbero.android.lib.controller.webclient;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.view.custom.SGWebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chrome client that forwards loading progress and console messages to the SGWebView
 * and bridges prompt() calls from JavaScript to methods of a native object.
 */
public final class JsBridgeChromeClient extends WebChromeClient implements HtmlPatterns {

    private String tag = this.getClass().getSimpleName();
    private SGWebView webView;
    private boolean bridgeEnabled;
    private Object bridgeTarget;
    /**
     * Marker that starts every bridge prompt message; the JSON payload is everything after it. It
     * must be non-null whenever a target is set and the bridge is enabled, since startsWith is
     * called with it.
     */
    private String bridgePrefix;

    public JsBridgeChromeClient(SGWebView webView) {
        // Without a target, onJsPrompt falls straight through to the default WebChromeClient
        // handling.
        this(webView, false, null, null);
    }

    public JsBridgeChromeClient(SGWebView webView, boolean bridgeEnabled, Object bridgeTarget, String bridgePrefix) {
        super();

        this.webView        = webView;
        this.bridgeEnabled  = bridgeEnabled;
        this.bridgeTarget   = bridgeTarget;
        this.bridgePrefix   = bridgePrefix;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (webView != null) {
            // WebView reports progress as 0 to 100 and the view takes a fraction, so 45 becomes
            // 0.45.
            webView.setLoadingProgress(newProgress / 100f);
        }
    }

    @Override
    public final void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
    }

    @Override
    public final void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(view, url, precomposed);
    }

    @Override
    public final void onRequestFocus(WebView view) {
        super.onRequestFocus(view);
    }

    @Override
    public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        boolean isHandled = false;
        // Bridge calls arrive as the prompt message: the prefix followed by JSON {name, len, args}

        // Ignore if we don't have a native call bridge
        if (bridgeTarget != null) {

            // When the bridge is disabled or the message lacks the prefix, isHandled stays false
            // and the WebView shows its ordinary prompt dialog.
            if (bridgeEnabled && !TextUtils.isEmpty(message) && message.startsWith(bridgePrefix)) {

                try {

                    // Get payload
                    String requestJson = message.substring(bridgePrefix.length());

                    // Deserialize payload
                    JSONObject request = new JSONObject(requestJson);
                    // Only 'name' and 'args' are read; the 'len' field is not used here.
                    String methodName = request.getString("name");

                    // Methods are matched by name alone among the target's public methods,
                    // inherited ones included. Only the first match in getMethods order is
                    // invoked, and methods declared by Object are never exposed.
                    for (Method m : bridgeTarget.getClass().getMethods()) {

                        if (m.getName().equals(methodName) && m.getDeclaringClass() != Object.class) {

                            // Convert parameters
                            JSONArray params = request.getJSONArray("args");
                            Object[] convertedParams = new Object[params.length()];

                            for (int i = 0; i < params.length(); i++) {
                                // Values are passed as their JSON types, so reflection rejects the
                                // call with IllegalArgumentException unless the parameter types
                                // and the argument count both match.
                                convertedParams[i] = params.get(i);
                            }

                            // Invoke native method
                            Object returnValue = m.invoke(bridgeTarget, convertedParams);

                            // Prepare reply
                            JSONObject reply = new JSONObject();
                            // A null return value makes put remove the key, so the reply is {} and
                            // a page reading 'result' gets undefined.
                            reply.put("result", returnValue);

                            // Send reply via JS-Call confirm()
                            result.confirm(reply.toString());

                            isHandled = true;

                            // Stop after the first match so an overloaded name is invoked only
                            // once.
                            break;
                        }
                    }

                    if (!isHandled) {
                        Log.e(tag, "onJsPrompt: Could not find method '" + methodName + "()'.");
                    }

                } catch (IllegalArgumentException e) {
                    Log.e(tag, "onJsPrompt: Please ensure your JSInterface methods only have String as parameters.");
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A failed call is logged above and the prompt cancelled (the page gets null); an
                // exception here would end the app.
                if (!isHandled) {
                    result.cancel();
                    isHandled = true;
                }

            }

        } else {

            // No target: the base class decides everything.
            isHandled = super.onJsPrompt(view, url, message, defaultValue, result);

        }

        return isHandled;
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public final boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    @Override
    public final void onConsoleMessage( String message, int lineNumber, String sourceID ){
        if( webView!=null ){
            // Each console message goes to the view when one is set; the line number and source
            // are dropped.
            webView.handleJsLogMessage(message);
        }
    }

    @Override
    public final boolean onConsoleMessage( ConsoleMessage consoleMessage ){
        onConsoleMessage(consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId());
        // Returning false leaves the message to the WebView's default console handling as well.
        return false;
    }
}
