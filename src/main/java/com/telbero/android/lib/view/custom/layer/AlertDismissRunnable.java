/*
 * Posted when an AlertLayer's hide animation ends; it dismisses the layer and then clears its
 * animatingOut flag.
 */
package com.telbero.android.lib.view.custom.layer;

final class AlertDismissRunnable implements Runnable {

	private AlertHideListener holder;
	
	AlertDismissRunnable(AlertHideListener holder) {
		this.holder = holder;
	}
	
	@Override
	public final void run() {
		holder.alertLayer.dismiss();
		holder.alertLayer.animatingOut = false;
	}

}
