package com.telbero.android.lib.view.custom;

import android.os.Build;

import com.telbero.android.lib.model.NamedJsonArray;
import com.telbero.android.lib.view.SGActivityAbstract;

import org.json.JSONArray;

/**
 * Runnable calling a WebViews' callJavaScript with a JavaScript code array
 *
 */
final class JavaScriptRunner implements Runnable{

    final SGWebView view;
    private NamedJsonArray[] jsCalls;

    JavaScriptRunner(SGWebView view, NamedJsonArray[] arrays) {
        this.view = view;
        jsCalls = arrays;
    }

    /**
     * Joins every named call into one script string, so one evaluation runs all the events.
     */
    @Override
    public final void run() {

        // Skips evaluation once the activity is finishing.
        if (view.activity.isFinishing()) {
            return;
        }

        StringBuilder jsSb = new StringBuilder();
        for (NamedJsonArray jsCall : jsCalls) {

            String event = jsCall.getName();
            JSONArray params = jsCall.getItems();

            // Calls without a name, or whose script cannot be built, are dropped silently and the
            // others still run.
            if (event != null) {

                String preparedScript = SGWebView.buildEventScript(event, params);

                // prepare script ==> if the script can be prepared correctly, add it to the output string
                if (preparedScript != null) {
                    // Each statement is terminated with ';', so joined calls stay separate. For
                    // example, two events give "a(...);b(...);".
                    String encodedJavaScriptString = preparedScript + ";";
                    jsSb.append(encodedJavaScriptString);
                }
            }
        }

        // only if there is at least one event to fire, we do so ..
        if (jsSb.toString() != null && jsSb.toString().length() > 0) {

            String encodedJavaScriptString = jsSb.toString();

            // evaluateJavaScript exists only from KitKat; older versions use callJavaScript.
            if(SGActivityAbstract.isSdkVersionAtLeast(Build.VERSION_CODES.KITKAT)){
                view.evaluateJavascript(encodedJavaScriptString, new JavaScriptResultCallback(this));
            }else {
                view.callJavaScript(encodedJavaScriptString);
            }
        }
    }
}
