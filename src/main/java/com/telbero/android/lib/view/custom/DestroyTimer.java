/*
 * Counts down a fixed three seconds once started, then prepares the held web view for destruction
 * and destroys it; ticks are ignored.
 */
package com.telbero.android.lib.view.custom;

import android.os.CountDownTimer;

/**
 * Timer which waits some time before destroying a view
 *
 */
final class DestroyTimer extends CountDownTimer{

    private SGWebView view;

    DestroyTimer(SGWebView view, long millisInFuture, long countDownInterval) {
        // The interval is longer than the duration, so onTick is never reached.
        super(3000, 3001);
        this.view = view;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // ignore
    }

    @Override
    public final void onFinish() {
        view.prepareForDestroy(true);
        view.destroy();
    }
}
