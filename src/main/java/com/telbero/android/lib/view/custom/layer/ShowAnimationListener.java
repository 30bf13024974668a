package com.telbero.android.lib.view.custom.layer;

import android.os.Handler;
import android.view.animation.Animation;

/**
 * Keeps the layer's animatingIn flag set for the whole show animation, so a repeated show
 * dismisses rather than restarts.
 */
final class ShowAnimationListener implements Animation.AnimationListener
{
	final NotificationLayer layer;

	ShowAnimationListener(NotificationLayer layer)
	{
		this.layer = layer;
	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
		this.layer.animatingIn = true;
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		// Completion is posted to the handler rather than run inside the animation callback.
		new Handler().post(new ShowCompleteRunnable(this));
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{
	}
}
