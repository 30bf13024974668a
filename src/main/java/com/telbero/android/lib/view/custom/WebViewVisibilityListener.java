package com.telbero.android.lib.view.custom;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Listener which checks for changes in the visibility of WebViews
 *
 */
final class WebViewVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener{

    private SGWebView view;

    WebViewVisibilityListener(SGWebView view) {
        this.view = view;
    }

    /**
     * Fires once per registration, then unregisters itself, so only the next layout pass after
     * registration reports visibility.
     */
    @Override
    public final void onGlobalLayout() {

        // send the visibility state to the WebView's content ..
        if(view.getVisibility() == View.VISIBLE){
            view.fireIntegerEvent("viewDidAppear", 0);

        }else if(view.getVisibility() == View.GONE || view.getVisibility() == View.INVISIBLE){
            view.fireIntegerEvent("viewDidDisappear", 0);
        }

        // Removal happens after the event is sent, whichever visibility branch ran.
        view.removeLayoutListener();
    }
}
