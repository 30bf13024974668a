/*
 * Tracks the layer's content hide animation: sets animatingOut when it starts, and when it ends
 * posts a HideCompleteRunnable to a Handler so dismissal runs after the animation callback
 * returns.
 */
package com.telbero.android.lib.view.custom.layer;

import android.os.Handler;
import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener
{
	final NotificationLayer layer;

	HideAnimationListener(NotificationLayer layer)
	{
		this.layer = layer;
	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
		this.layer.animatingOut = true;
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		new Handler().post(new HideCompleteRunnable(this));
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{
	}
}
