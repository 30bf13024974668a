/*
 * Holds a fragment transaction until an animation on the activity's main layout reaches the right
 * moment, chosen by the slideOut flag. The layer type passed in is applied when the animation
 * ends.
 */
package com.telbero.android.lib.view;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;

/**
 * Sets a hardware layer for the transition and replaces the main fragment at start when sliding
 * in, or at end when sliding out.
 */
final class FragmentTransitionListener implements Animation.AnimationListener {

    private SGActivityAbstract activity;
    private boolean slideOut;
    private FragmentTransaction transaction;
    private SGFragment fragment;
    private int layerType;

    FragmentTransitionListener(SGActivityAbstract activity, boolean slideOut, FragmentTransaction transaction, SGFragment fragment, int layerType) {
        this.activity = activity;
        this.slideOut = slideOut;
        this.transaction = transaction;
        this.fragment = fragment;
        this.layerType = layerType;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // A finishing activity skips both the layer change and the fragment swap.
        if (!this.activity.isFinishing()) {

            this.activity.layoutForMainContentAndNavigationBar.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            // Exactly one of the start and end callbacks calls replaceMainContent for a given
            // slideOut value, so the transaction is used once.
            if (!this.slideOut) {
                this.activity.replaceMainContent(this.transaction, this.fragment);
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) { /*do nothing*/ }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (!this.activity.isFinishing()) {
            // Applies the caller's layerType rather than always LAYER_TYPE_NONE.
            this.activity.layoutForMainContentAndNavigationBar.setLayerType(this.layerType, null);
            if (this.slideOut) {
                // When sliding out, the swap waits until the slide has finished playing.
                this.activity.replaceMainContent(this.transaction, this.fragment);
                // Cleared only after a slide out.
                this.activity.performCleanTab();
            }
        }
    }
}
