package com.telbero.android.lib.view.custom;

import android.util.Log;
import android.webkit.ValueCallback;

/**
 * Callback which handles the evaluation result of the native JavaScript evaluation of the width calculation of a WebView
 */
final class WidthCallback implements ValueCallback {

    private SGWebView view;

    WidthCallback(SGWebView view) {
        this.view = view;
    }

    @Override
    public final void onReceiveValue(Object result){

        final String width = (String) result;

        // A null result leaves the width unchanged.
        if(width != null){

            // A non-integer result throws inside parseInt; it is logged and the previous width is
            // kept.
            try{
                view.setWebViewWidth(Integer.parseInt(width));
            }catch(RuntimeException e){
                e.printStackTrace();
                Log.w(view.tag, "error setting new webView width: " + e.getMessage());
            }
        }
    }
}
