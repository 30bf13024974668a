package com.telbero.android.lib.controller.Interface;

/**
 * LifecycleListener interface to listen for show and hide events
 *
 */
public interface LifecycleListener {

    /**
     * called on show
     */
    void onShow();

    /**
     * called on hide
     */
    void onHide();

}
