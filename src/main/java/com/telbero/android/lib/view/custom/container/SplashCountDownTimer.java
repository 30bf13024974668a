/*
 * Splash container timer that ignores ticks and, once the given time has passed, fades out the
 * view given at construction through the container's fadeOut.
 */
package com.telbero.android.lib.view.custom.container;

import android.os.CountDownTimer;
import android.view.View;

/**
 * count down timer class for the splashscreen
 * container
 */
final class SplashCountDownTimer extends CountDownTimer {

	private SGSplashScreenContainer container;
	private View view;
	
	SplashCountDownTimer(SGSplashScreenContainer container, long millisInFuture, long countDownInterval, View view) {
		super(millisInFuture, countDownInterval);
		this.container = container;
		this.view = view;
	}

	@Override
	public final void onFinish() {
		container.fadeOut(view);
	}

	@Override
	public final void onTick(long millisUntilFinished) {}

}
