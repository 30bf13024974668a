package com.telbero.android.lib.view.custom.backgroundmenu;

import android.view.View;

import com.telbero.android.lib.controller.Interface.ViewListener;

/**
 * {@link Interface.ViewListener} that hands the calling view back to the
 * {@link SGBackgroundMenu}.
 */
final class CloseBackgroundListener implements ViewListener {

	/**
	 * The same menu gets this instance back, so it can take it off the scrolled layout.
	 */
	private SGBackgroundMenu menu;

	/**
	 * Create a new instance of {@link CloseBackgroundListener}
	 * 
	 * @param menu
	 *            The related {@link SGBackgroundMenu}
	 */
	CloseBackgroundListener(SGBackgroundMenu menu) {
		this.menu = menu;
	}

	/**
	 * The scroll's progress is not needed; only its end closes the menu.
	 */
	@Override
	public final void onScrolled(int scrollX) {
	}

	@Override
	public final void onScrollFinished(View view) {
		// Passes itself along so the menu removes it from the layout that scrolled.
		menu.hideMenu(view, this);
	}

}
