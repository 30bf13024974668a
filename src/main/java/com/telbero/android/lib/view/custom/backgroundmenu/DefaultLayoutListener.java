package com.telbero.android.lib.view.custom.backgroundmenu;

import android.os.Build;
import android.view.ViewTreeObserver;

import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * {@link ViewTreeObserver.OnGlobalLayoutListener} used to reveal a menu lying
 * behind the content on the left by scrolling the content layout of the
 * {@link SGBackgroundMenu} once the layout is done.
 */
class DefaultLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private SGBackgroundMenu menu;
	/** -1: the menu lies on the left, so the content scrolls right; 1: the other way. */
	private int direction;

	/**
	 * Create a new instance of {@link DefaultLayoutListener}
	 * 
	 * @param menu
	 *            The related {@link SGBackgroundMenu}
	 */
	DefaultLayoutListener(SGBackgroundMenu menu) {
		// The left side is the default: -1.
		this(menu, -1);
	}

	/**
	 * Only -1 and 1 are passed. The scroll offset is the menu width times this.
	 */
	DefaultLayoutListener(SGBackgroundMenu menu, int direction) {
		this.menu = menu;
		this.direction = direction;
	}

	@Override
	public final void onGlobalLayout() {

		// Removed before scrolling, otherwise every layout pass would start another scroll.
		if (SGActivityAbstract.isSdkVersionAtLeast(Build.VERSION_CODES.JELLY_BEAN)) { // since API 16
			menu.contentLayout.getViewTreeObserver()
					.removeOnGlobalLayoutListener(this);
		} else {
			// deprecated
			menu.contentLayout.getViewTreeObserver()
					.removeGlobalOnLayoutListener(this);
		}

		// A left menu is revealed by scrolling the content to the right, by a negative offset.
		menu.contentLayout.smoothScrollTo(menu.activeLayout.getWidth() * direction, 0, 0);

		// The menu counts as open once the scroll is issued, not when it ends.
		menu.setAnimating(false);
		menu.setMenuOpen(true);
		menu.setMenuOpenFinished(true);
	}
}
