package com.telbero.android.lib.view.custom.backgroundmenu;

import android.view.View;

import com.telbero.android.lib.controller.Interface.ViewListener;

/**
 * {@link ViewListener} that removes the menu pushed in from the left from the
 * {@link SGBackgroundMenu} once the content has scrolled back. The scroll ends while the content
 * is drawn, before the menu (its next sibling) is: the removal is posted to run after that frame.
 */
class ClosePushLeftListener implements ViewListener, Runnable {

	/**
	 * The menu to close. This instance is handed to hideMenu so it can be taken off again.
	 */
	private SGBackgroundMenu menu;

	/**
	 * Create a new instance of {@link ClosePushLeftListener}
	 * 
	 * @param menu
	 *            The related {@link SGBackgroundMenu}
	 */
	ClosePushLeftListener(SGBackgroundMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onScrolled(int scrollX) {
	}

	@Override
	public final void onScrollFinished(View view) {
		view.post(this);
	}

	/**
	 * Runs from the view's queue on the main thread. It always uses the content layout, not the
	 * view that scrolled.
	 */
	@Override
	public final void run() {
		// Passes itself along so the menu removes it from the content layout.
		menu.hideMenu(menu.contentLayout, this);
	}

}
