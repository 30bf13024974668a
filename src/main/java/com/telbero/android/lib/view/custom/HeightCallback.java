package com.telbero.android.lib.view.custom;

import android.util.Log;
import android.webkit.ValueCallback;

/**
 * Callback which handles the evaluation result of the native JavaScript evaluation of the height calculation of a WebView
 */
final class HeightCallback implements ValueCallback{

    private SGWebView view;

    HeightCallback(SGWebView view) {
        this.view = view;
    }

    @Override
    public final void onReceiveValue(Object result){

        String height = (String) result;

        // A null result leaves the height unchanged.
        if(height != null){

            // A non-integer result, such as "12.5" or a quoted string, throws
            // NumberFormatException; it is logged and the height is kept.
            try{
                view.setWebViewHeight(Integer.parseInt(height));
            }catch(RuntimeException e){
                e.printStackTrace();
                Log.w(view.tag, "error setting new webView mHeight: " + e.getMessage());
            }
        }
    }
}
