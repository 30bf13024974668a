package com.telbero.android.lib.view.custom.backgroundmenu;

import android.view.animation.Interpolator;

/**
 * {@link Interpolator} of the content scroll of a {@link SgFrameLayout}: a
 * quintic ease-out, fast at the start and slow at the end.
 */
final class ScrollInterpolator implements Interpolator {

	@Override
	public final float getInterpolation(float t) {
		// Shifting t into [-1, 0] makes t=0 give 0, t=0.5 give 0.96875 and t=1 give 1.
		t -= 1.0f;
		return t * t * t * t * t + 1.0f;
	}
}
