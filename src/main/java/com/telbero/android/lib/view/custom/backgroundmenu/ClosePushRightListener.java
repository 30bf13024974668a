package com.telbero.android.lib.view.custom.backgroundmenu;

import android.view.View;

import com.telbero.android.lib.controller.Interface.ViewListener;

/**
 * {@link ViewListener} that removes the menu pushed in from the right from the
 * {@link SGBackgroundMenu} once the content has scrolled back.
 */
final class ClosePushRightListener implements ViewListener {

	private SGBackgroundMenu menu;

	/**
	 * Create a new instance of {@link ClosePushRightListener}
	 * 
	 * @param menu
	 *            The related {@link SGBackgroundMenu}
	 */
	ClosePushRightListener(SGBackgroundMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void setVisibility(int visibility) {
	}

	@Override
	public final void addView(View view) {
		// Passes itself along so the menu removes it from the content layout.
		menu.hideMenu(view, this);
	}

}
