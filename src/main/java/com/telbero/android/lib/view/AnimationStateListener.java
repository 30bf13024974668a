/*
 * Relays a fragment's transition animation to the web view of the neighbouring fragment: on start
 * it fires viewWillDisappear, and on end viewDidDisappear, each with the integer 1.
 * SGFragment.onCreateAnimation makes one of these per animation after giving the view a hardware
 * layer, and the end callback takes that layer off again.
 */
package com.telbero.android.lib.view;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

final class AnimationStateListener implements Animation.AnimationListener {

    private SGFragment fragment;
    private boolean isEntering;

    AnimationStateListener(SGFragment fragment, boolean isEntering) {
        this.fragment = fragment;
        this.isEntering = isEntering;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // When the activity is null or finishing, the callback only logs a warning and sends no
        // event.
        if (this.fragment.activity != null && !this.fragment.activity.isFinishing()) {
            // fire viewWillDisappear event
            if (this.isEntering) {
                // isEntering is false only for the pop enter and pop exit animations, so a push
                // slide-in or any other resource id takes this forward branch.
                if (this.fragment.hasForwardFragment()) {
                    this.fragment.forwardFragment.getWebView().fireIntegerEvent("viewWillDisappear", 1);
                }
            } else {
                if (this.fragment.hasBackwardFragment()) {
                    this.fragment.backwardFragment.getWebView().fireIntegerEvent("viewWillDisappear", 1);
                }
            }
        } else {
            Log.w(this.fragment.tag, "can not perform onAnimationStart(), mActivity is not available.");
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) { /*do nothing*/ }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (this.fragment.activity != null && !this.fragment.activity.isFinishing()) {
            // getView() is null once the fragment's view has been destroyed, so the layer reset is
            // skipped then.
            if (this.fragment.getView() != null) {
                // Removes the hardware layer that onCreateAnimation set before the animation
                // started.
                this.fragment.getView().setLayerType(View.LAYER_TYPE_NONE, null);
            }
            // fire viewDidDisappear event
            if (this.isEntering) {
                if (this.fragment.hasForwardFragment()) {
                    this.fragment.forwardFragment.getWebView().fireIntegerEvent("viewDidDisappear", 1);
                }
            } else {
                if (this.fragment.hasBackwardFragment()) {
                    this.fragment.backwardFragment.getWebView().fireIntegerEvent("viewDidDisappear", 1);
                }
            }
        } else {
            Log.w(this.fragment.tag, "can not perform onAnimationEnd(), mActivity is not available.");
        }
    }
}
