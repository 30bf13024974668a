package com.telbero.android.lib.view.custom.backgroundmenu;

import android.view.animation.Animation;

/**
 * {@link Animation.AnimationListener} that removes the foreground menu on the
 * right side from the {@link SGBackgroundMenu} once it has shrunk.
 */
final class CloseRightForegroundListener implements Animation.AnimationListener {

	private SGBackgroundMenu menu;

	/**
	 * Create a new instance of {@link CloseRightForegroundListener}
	 * 
	 * @param menu
	 *            The related {@link SGBackgroundMenu}
	 */
	CloseRightForegroundListener(SGBackgroundMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Removes the menu and ends the animating state.
		menu.reset();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
