/*
 * Delays the preview fade-out: when the countdown the fragment started runs out, onFinish asks
 * that fragment to fade out its preview web view, and ticks are ignored.
 */
package com.telbero.android.lib.view;

import android.os.CountDownTimer;

final class LoadingCountdownTimer extends CountDownTimer
{
    private WebViewContainerFragment fragment;

    LoadingCountdownTimer( WebViewContainerFragment fragment , long millisInFuture , long countDownInterval )
    {
        super( millisInFuture , countDownInterval );
        this.fragment = fragment;
    }

    @Override
    public void onTick( long millisUntilFinished )
    {
        // nothing to do here, just wait until the time is over
    }

    @Override
    public void onFinish()
    {
        this.fragment.fadeOutPreview();
    }
}
