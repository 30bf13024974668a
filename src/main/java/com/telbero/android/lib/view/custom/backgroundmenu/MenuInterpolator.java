package com.telbero.android.lib.view.custom.backgroundmenu;

import android.view.animation.Interpolator;

/**
 * {@link Interpolator} of the {@link SGBackgroundMenu}: a quadratic ease-out,
 * the same curve the open animation decelerates with.
 */
final class MenuInterpolator implements Interpolator {

	@Override
	public final float getInterpolation(float t) {
		// Example: t = 0.5 gives 0.75. It maps 0 to 0 and 1 to 1 and slows towards the end.
		return 1.0f - (1.0f - t) * (1.0f - t);
	}
}
