package com.telbero.android.lib.view.custom;

import android.view.ViewGroup;

/**
 * Class which is used to detach views immediately
 */
final class DetachViewRunnable implements Runnable{

    private SGWebView view;

    DetachViewRunnable(SGWebView view) {
        this.view = view;
    }

    /**
     * Does nothing unless the parent is a ViewGroup. Otherwise the view is detached, then its own
     * children are cleared.
     */
    @Override
    public final void run() {
        if(view.getParent() != null && view.getParent() instanceof ViewGroup){
            ((ViewGroup)view.getParent()).removeView(view);
            // here remove all children of the view as well ..
            view.removeAllViews();
        }
    }
}
