package com.telbero.android.lib.view.custom;

import android.webkit.ValueCallback;

/**
 * Callback Implementation for checking if the SGWebView contains the sgLib.js file or not
 */
final class LibCheckCallback implements ValueCallback {

    private SGWebView view;

    LibCheckCallback(SGWebView view) {
        this.view = view;
    }

    /**
     * Any non-null result other than the text "null" counts as the library being present.
     */
    @Override
    public final void onReceiveValue(Object value){

        String result = (String) value;

        if (result != null && (result != null && !result.trim().equalsIgnoreCase("null"))) {

            // the lib is defined, so mark the page as finished
            view.setOnPageFinishedAsCalled();
            view.setLibIsDefined(true);
        }else{

            // the lib is not defined: notify the activity that the page is loaded
            view.activity.handleOnLoad(view);

            view.setLibIsDefined(false);
        }

        // handle the splashscreen case where the js api has not been loaded ..
        if((result == null || result.trim().equalsIgnoreCase("null")) && view.getWebViewType().equalsIgnoreCase("splashScreen")){
            view.setOnPageFinishedAsCalled();
            view.setLibIsDefined(true);
        }

        // Margins are applied after every check, whichever branch ran.
        view.setMargins();
    }
}
