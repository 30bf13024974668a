package com.telbero.android.lib.controller;

import android.os.CountDownTimer;
import android.util.Log;

final class LocationTimeoutTimer extends CountDownTimer {

	private LocationTracker owner;
	
	/**
	 * The countDownInterval argument is ignored; ticks are fixed at one second.
	 */
	LocationTimeoutTimer(LocationTracker owner, long millisInFuture, long countDownInterval) {
		super(millisInFuture, 1000);
		this.owner = owner;
	}

	@Override
	public final void onFinish() {
		Log.e(this.owner.tag, "on finish countDownTimer");
		// Timeout ends updates and drops registered web views of a request that got no fix; a sent
		// fix cancels this timer through stopLocating.
		this.owner.stopLocating();
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		Log.e(this.owner.tag, "tick : " + millisUntilFinished);
	}
}
