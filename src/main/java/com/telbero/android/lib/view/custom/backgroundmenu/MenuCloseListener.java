package com.telbero.android.lib.view.custom.backgroundmenu;

import android.view.View;

import com.telbero.android.lib.controller.Interface.ViewListener;

/**
 * {@link Interface.ViewListener} that hands the calling view back to the
 * {@link SGBackgroundMenu}.
 */
final class MenuCloseListener implements ViewListener {

	private SGBackgroundMenu menu;

	/**
	 * Create a new instance of {@link MenuCloseListener}
	 * 
	 * @param menu
	 *            The related {@link SGBackgroundMenu}
	 */
	MenuCloseListener(SGBackgroundMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onScrolled(int scrollX) {
	}

	@Override
	public final void onScrollFinished(View view) {
		// Passes itself along so the menu can tell a close request from a click.
		menu.hideMenu(view, this);
	}

}
