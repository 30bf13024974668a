/*
 * One-shot countdown that starts the layer's animated dismissal when it expires, unless the
 * activity is gone or finishing; it ignores ticks.
 */
package com.telbero.android.lib.view.custom.layer;

import android.os.CountDownTimer;

final class LayerAutoHideTimer extends CountDownTimer
{
	private NotificationLayer layer;

	LayerAutoHideTimer(NotificationLayer layer, long millisInFuture, long countDownInterval)
	{
		super(millisInFuture, countDownInterval);
		this.layer = layer;
	}

	@Override
	public final void onTick(long millisUntilFinished)
	{
	}

	@Override
	public final void onFinish()
	{
		if ((this.layer.activity != null) && (!this.layer.activity.isFinishing()))
		{
			this.layer.provokeDismiss();
		}
	}
}
