/*
 * Keeps an AlertLayer's animatingIn flag true from the start to the end of its show animation;
 * AlertLayer.show checks this flag and dismisses instead of showing while it is set.
 */
package com.telbero.android.lib.view.custom.layer;

import android.view.animation.Animation;

final class AlertShowListener implements Animation.AnimationListener {

	private AlertLayer alertLayer;
	
	AlertShowListener(AlertLayer alertLayer) {
		this.alertLayer = alertLayer;
	}
	
	@Override
	public final void onAnimationStart(Animation animation) {
		alertLayer.animatingIn = true;
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation) {}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		alertLayer.animatingIn = false;
	}

}
