/*
 * Countdown started by ReconnectTask. If no successful connect cancels it, it ends further connect
 * attempts and shows the retry error dialog.
 */
package com.telbero.android.lib.core.http;

import android.os.CountDownTimer;

import com.telbero.android.lib.core.RetryManager;

final class ReconnectCountdown extends CountDownTimer {
	
	private ReconnectTask owner;

	ReconnectCountdown(ReconnectTask reconnectTask, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = reconnectTask;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
	}

	@Override
	public final void onFinish() {
		// Clearing this makes connect() stop retrying until reset or checkConnectivity sets it
		// again.
		owner.client.shouldConnect = false;
		RetryManager.getInstance(SocketClient.activity).showErrorDialog(owner.client.tag);
	}
}
