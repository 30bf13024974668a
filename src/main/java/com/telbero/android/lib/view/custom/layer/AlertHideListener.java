/*
 * Hide-animation listener for an AlertLayer that marks the layer as animating out when the
 * animation starts and, when it ends, posts an AlertDismissRunnable to dismiss it.
 */
package com.telbero.android.lib.view.custom.layer;

import android.os.Handler;
import android.view.animation.Animation;

final class AlertHideListener implements Animation.AnimationListener {

	final AlertLayer alertLayer;
	
	AlertHideListener(AlertLayer alertLayer) {
		this.alertLayer = alertLayer;
	}
	
	@Override
	public final void onAnimationStart(Animation animation) {
		alertLayer.animatingOut = true;
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation) {}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		new Handler().post(new AlertDismissRunnable(this));
	}
}
