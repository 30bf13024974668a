package com.telbero.android.lib.view.custom.backgroundmenu;

import android.view.animation.Animation;

/**
 * {@link Animation.AnimationListener} that removes the foreground menu on the
 * left side from the {@link SGBackgroundMenu} once it has shrunk.
 */
class CloseLeftForegroundListener implements Animation.AnimationListener {

	/**
	 * The menu whose reset runs when the shrink animation ends.
	 */
	private SGBackgroundMenu menu;

	/**
	 * Create a new instance of {@link CloseLeftForegroundListener}
	 * 
	 * @param menu
	 *            The related {@link SGBackgroundMenu}
	 */
	CloseLeftForegroundListener(SGBackgroundMenu menu) {
		this.menu = menu;
	}

	/**
	 * Only the end of the animation matters. Start and repeat do nothing.
	 */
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
