/*
 * Routes WebView navigation for an SGWebView. sgcmd: URLs carry JSON commands for a
 * version-specific command handler, sgapi URLs open a new page in the activity's stack, and
 * mailto: and tel: links are handed to system intents. When a load starts, it reports the start to
 * the view and copies cookies from the shared HTTP client into the WebView's cookie store. After a
 * load finishes, it can inject a script defining a JavaScript object whose functions call
 * prompt(). JsBridgeChromeClient.onJsPrompt turns those prompts into calls on a bridge target, so
 * both clients need the same target and the same prompt prefix.
 */
package com.telbero.android.lib.controller.webclient;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telbero.android.lib.controller.Interface.ISGCommandHandler;
import com.telbero.android.lib.controller.ErrorReporter;
import com.telbero.android.lib.controller.ResourceMonitor;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandlerGeneral;
import com.telbero.android.lib.controller.ssl.SecureHttpClient;
import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.model.commands.SGCommands;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebViewClient that handles the sgcmd, sgapi, mailto and tel schemes,
 * syncs cookies into the WebView and injects the JavaScript bridge.
 */
public final class SgWebViewClient extends WebViewClient implements HtmlPatterns {
    private String tag = this.getClass().getSimpleName();

    private boolean jsBridgeEnabled;
    private Object bridgeTarget;
    /**
     * Name of the global JavaScript variable the injected script defines.
     */
    private String bridgeObjectName;
    /**
     * Prefix put before each bridge prompt's JSON; it has to equal the prefix given to the chrome
     * client.
     */
    private String bridgePromptPrefix;

    private SGWebView webView = null;
    private SGActivityAbstract activity = null;
    /**
     * Replaced on each sgcmd call with the handler for that command's version.
     */
    private ISGCommandHandler commandHandler = null;

    public SgWebViewClient(SGWebView webView, SGActivityAbstract activity) {
        this(webView, activity, false, null, null, null);
    }

    public SgWebViewClient(SGWebView webView, SGActivityAbstract activity, 
    	boolean jsBridgeEnabled, Object jsBridgeTarget, String jsBridgeObjectName, String jsBridgePromptPrefix) {
        super();
        this.webView = webView;
        this.activity = activity;
        this.jsBridgeEnabled = jsBridgeEnabled;
        this.bridgeTarget = jsBridgeTarget;
        this.bridgeObjectName = jsBridgeObjectName;
        this.bridgePromptPrefix = jsBridgePromptPrefix;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url ) {
        // The base class decides first; the branches below act differently depending on whether it
        // already claimed the URL.
        boolean isOverride = super.shouldOverrideUrlLoading(view, url);
        if( view instanceof SGWebView){
            SGWebView sgWebView = (SGWebView)view;
            String decodedUrl = "";

            try {
                // Schemes and commands are matched on the decoded URL, so percent-escaped JSON
                // such as %7B%22a%22 becomes {"a" before parsing, and a '+' becomes a space.
                decodedUrl = URLDecoder.decode(url, "utf-8");
            } catch (UnsupportedEncodingException e) {
                decodedUrl = url;
            }

            if (!isOverride) {
            	Log.d(this.tag,  "shouldOverrideUrlLoading on webview with id: " + sgWebView.getWebViewId() + ", with decodedUrl: " + decodedUrl);

                // sgcmd: is tested before the sgapi prefix, which has no colon, so any URL
                // beginning with those five letters takes the second branch.
                if( decodedUrl.startsWith("sgcmd:") )       {
                    // sgcmd scheme call
                    this.handleSgCmd(decodedUrl);
                    isOverride = true;
                } else if( decodedUrl.startsWith("sgapi") ){
                    // sgapi scheme call
                    Log.d(this.tag,  "shouldOverrideUrlLoading with no redirect => handleSgCmdScheme with url: '"+decodedUrl+"'");
                    this.handleSgCmdScheme(decodedUrl);
                    isOverride = true;
                } else if( decodedUrl.startsWith("mailto:") ){
                    // send mail
                    try{
                        Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(decodedUrl));
                        this.activity.startActivity(mailIntent);
                    }catch(Exception e){
                        e.printStackTrace();
                        Log.e(this.tag, "No email program defined on device.");
                    }
                    // Claimed even when no mail app exists, so the WebView does not try to load
                    // the mailto: URL itself.
                    isOverride = true;
                } else if( decodedUrl.startsWith("tel:") ){
                    // call number
                    try{
                        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(decodedUrl));
                        this.activity.startActivity(callIntent);
                        // Set only on success: if starting the call throws, isOverride stays false
                        // and the tel: URL is left to the WebView.
                        isOverride = true;
                    }catch(Exception e){
                        e.printStackTrace();
                        Log.e(this.tag, "No dialer program defined on device.");
                    }
                }
            } else {
                // When the base class already overrides, only sgcmd: is still run, and isOverride
                // stays true.
                if( decodedUrl.startsWith("sgcmd:") ){
                	Log.d(this.tag,  "shouldOverrideUrlLoading with redirect => handleSgCmdScheme with url: '"+decodedUrl+"'");
                    this.handleSgCmd(decodedUrl);
                }
            }
        }
        return isOverride;
    }

    private void handleSgCmd(String url) {
		SGCommands sgCommands = null;

		if( url != null ){
			// 6 is the length of string "sgcmd:" 
		    String urlTrimmedToJson = url.substring(6);

		    try {
		        // Malformed JSON is reported with the stripped text, and the command is dropped.
		        sgCommands = new SGCommands( new JSONObject(urlTrimmedToJson) );

		        // The handler is picked from the version the commands carry before the activity is
		        // checked, so the field changes even when the command is not run.
		        this.commandHandler = SGCommandHandlerGeneral.getInstanceByVersion(activity, sgCommands.getVersionNumber());

				// Commands are skipped if the activity is gone or finishing, or if no handler
				// exists for that version.
				if (this.activity != null && ! this.activity.isFinishing() && this.commandHandler != null ) {
					this.commandHandler.handle(this.webView, sgCommands);
				} else {
					Log.e(this.tag, "error - no SGCommandHandler set!");
			    }
		    } catch (JSONException e) {
		        ErrorReporter.logErrorWithData(this.tag, "invalid json string for sgcmd: ", urlTrimmedToJson );
		        e.printStackTrace();
		    }
		}
    }
    
    private void handleSgCmdScheme(String urlString) {
		if( urlString != null && this.activity != null && !this.activity.isFinishing() ){
	
	        // The whole decoded sgapi URL is the page address; every other option is left null.
	        this.activity.openPageInStack(this.webView, urlString, null, null, null, null, null, null, null);
	    }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload){
        super.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon){
        super.onPageStarted(view, url, favicon);
        Log.d(this.tag,  "call onPageStarted with url: '"+url+"' on SGWebView with id: '"+webView.getWebViewId()+"'");

        if( webView!=null ){
            // Case-sensitive prefix test: a URL starting with https sets both flags true, and
            // anything else, including 'HTTPS:', sets both false.
            if( url.startsWith("https") ){
                webView.onUrlLoadStarted(url, true, true);
            }else{
                webView.onUrlLoadStarted(url, false, false);
            }
        }

        // Runs on every page start, so cookies the shared HTTP client has gathered are copied into
        // the WebView on each load.
        syncCookies();
    }

    @Override
    public final void onLoadResource(WebView view, String url){
        super.onLoadResource(view, url);
        Log.d(this.tag,  "call onLoadResource() with url: " + url);
    }

    @Override
    public final void onReceivedSslError( WebView view, SslErrorHandler handler, SslError error ){
        super.onReceivedSslError(view, handler, error);
    }

    /**
     * Synchronized on this client, so overlapping page starts don't interleave their cookie
     * copies.
     */
    private synchronized void syncCookies() {
        DefaultHttpClient httpClient = SecureHttpClient.getInstance(this.activity);
        // An empty store means nothing is copied and no sync happens.
        List<Cookie> cookieList = httpClient.getCookieStore().getCookies();

        // Cookies are available, proceed
        if( cookieList.size() > 0 ) {
            CookieSyncManager cookieSyncManager     = CookieSyncManager.getInstance();
            CookieManager cookieManager             = CookieManager.getInstance();

            // Loop through available cookies
            for ( Cookie cookie: cookieList ) {
                // Stop at the version marker cookie
                if ( "$Version".equals(cookie.getName()) ) {
                    // Cookies after the first one named $Version are not copied either.
                    break;
                }

                // Only the name, value and domain are carried over. For example, cookie sid=abc
                // for example.com becomes 'sid=abc; Domain=example.com', set under 'example.com'.
                // Path, expiry and the secure flag are dropped.
                String cookieString = cookie.getName() + "=" + cookie.getValue() + "; Domain=" + cookie.getDomain();

                // Apply this cookie to the browser
                cookieManager.setCookie( cookie.getDomain(), cookieString );
            }

            // Syncs the CookieManager changes once for the whole batch rather than per cookie.
            cookieSyncManager.sync();

        }
    }

    @Override
    public final void onPageFinished(WebView view, String url){
        super.onPageFinished(view, url);
        if( url!=null ){
            // about:blank loads are logged as a warning and get none of the finish handling below.
            if( url.equalsIgnoreCase("about:blank") ){
                Log.w(this.tag,  "call onPageFinished with url: '"+url+"' on SGWebView with id: '"+webView.getWebViewId()+"'");
            }else{
                Log.d(this.tag,  "call onPageFinished with url: '"+url+"' on SGWebView with id: '"+webView.getWebViewId()+"'");

                if( webView!=null ){
                    webView.onUrlLoadFinished(url);
                }

                if (legacyApi && jsBridgeEnabled) {
                    // The script runs as a javascript: URL after each finished load, so every new
                    // page gets the bridge object defined again.
                    view.loadUrl("javascript:" + buildBridgeScript());
                }

                // Before KitKat, the view is told here that the page finished. Unless its type is
                // 'content' (in any letter case), it is also told that its library is defined.
                if( !SGActivityAbstract.isSdkVersionAtLeast(Build.VERSION_CODES.KITKAT) ){
                    if( !webView.getWebViewType().equalsIgnoreCase("content") ){
                        webView.setLibIsDefined(true);
                    }
                    webView.setOnPageFinishedAsCalled();
                }

                webView.onPageLoadCompleted();

                // Notify the resource monitor that a page was loaded
                ResourceMonitor.getInstance(this.activity).sendBroadcastMessage(2, webView.getWebViewIdString());
            }
        }else{
            Log.e(this.tag,  "call onPageFinished has no 'url' given!");
        }
    }

    /**
     * Returns an empty string unless a target is set and the bridge is enabled.
     */
    private String buildBridgeScript() {
        StringBuilder script = new StringBuilder();

        if (bridgeTarget != null && jsBridgeEnabled) {
            script.append("var ").append(bridgeObjectName).append(" = {");
            // _gbFix turns each argument into a string and sends {name, len, args} as JSON behind
            // the prompt prefix. It returns the 'result' field of the JSON that onJsPrompt
            // confirms.
            script.append("  _gbFix: function(fxname, xargs) { var args = new Array(); for (var i = 0; i < xargs.length; i++) { args.push(xargs[i].toString()); }; var data = { name: fxname, len: args.length, args: args }; var json = JSON.stringify(data); var res = prompt('").append(bridgePromptPrefix).append("' + json); return JSON.parse(res)['result']; }};");

            // One stub per public method not declared by Object. For example, object name App and
            // method getToken give App.getToken = function() { return this._gbFix('getToken',
            // arguments); }; and an overloaded name just repeats the same stub.
            for (Method m : bridgeTarget.getClass().getMethods()) {
                if (m.getDeclaringClass() == Object.class) {
                    continue;
                }
                script.append(bridgeObjectName).append(".").append(m.getName()).append(" = function() { return this._gbFix('").append(m.getName()).append("', arguments); };");
            }
        }

        return script.toString();
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public final void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }
}
