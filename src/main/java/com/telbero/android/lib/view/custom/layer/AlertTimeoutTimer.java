/*
 * One-shot timeout for an AlertLayer, started by AlertLayer.show with an interval one millisecond
 * longer than the duration, so no tick fires before onFinish. On finish it runs the layer's
 * timeout commands, if any, through the handler for their version number, then asks the layer to
 * dismiss.
 */
package com.telbero.android.lib.view.custom.layer;

import android.os.CountDownTimer;

import com.telbero.android.lib.controller.Interface.ISGCommandHandler;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandlerGeneral;

final class AlertTimeoutTimer extends CountDownTimer {

	private AlertLayer alertLayer;
	
	AlertTimeoutTimer(AlertLayer alertLayer, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.alertLayer = alertLayer;
	}

	@Override
	public final void onFinish() {
		// Nothing runs when the activity is null or finishing.
		if (alertLayer.activity == null || alertLayer.activity.isFinishing())
			return;
		
		if (alertLayer.timeoutCommands != null) {
			ISGCommandHandler commandHandler = SGCommandHandlerGeneral.getInstanceByVersion(alertLayer.activity, alertLayer.timeoutCommands.getVersionNumber());
			if (commandHandler != null) {
				commandHandler.handle(null, alertLayer.timeoutCommands);
			}
		}

        alertLayer.provokeDismiss();
	}

	@Override
	public final void onTick(long millisUntilFinished) {}

}
