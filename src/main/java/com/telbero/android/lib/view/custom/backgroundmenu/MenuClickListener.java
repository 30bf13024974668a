package com.telbero.android.lib.view.custom.backgroundmenu;

import android.view.View;

import com.telbero.android.lib.controller.Interface.ViewListener;

/**
 * {@link Interface.ViewListener} that hands the calling view back to the
 * {@link SGBackgroundMenu}.
 */
final class MenuClickListener implements ViewListener {

	private SGBackgroundMenu menu;

	/**
	 * Create a new instance of {@link MenuClickListener}
	 * 
	 * @param menu
	 *            The related {@link SGBackgroundMenu}
	 */
	MenuClickListener(SGBackgroundMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onScrolled(int scrollX) {
	}

	@Override
	public final void onScrollFinished(View view) {
		// Passes itself along so the menu can tell a click from a close request.
		menu.hideMenu(view, this);
	}

}
