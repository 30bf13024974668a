package com.telbero.android.lib.view.custom.backgroundmenu;

import android.view.ViewTreeObserver;

import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * {@link ViewTreeObserver.OnGlobalLayoutListener} used to reveal a menu lying
 * behind the content on the right by scrolling the content layout of the
 * {@link SGBackgroundMenu} once the layout is done.
 */
final class FallbackLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private SGBackgroundMenu menu;

	/**
	 * Create a new instance of {@link FallbackLayoutListener}
	 * 
	 * @param menu
	 *            The related {@link SGBackgroundMenu}
	 */
	FallbackLayoutListener(SGBackgroundMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onGlobalLayout() {

		// Removed before scrolling, otherwise every layout pass would start another scroll.
		if (SGActivityAbstract.isSdkVersionAtLeast(16)) { // since API 16
			menu.contentLayout.getViewTreeObserver()
					.removeOnGlobalLayoutListener(this);
		} else {
			// deprecated
			menu.contentLayout.getViewTreeObserver()
					.removeGlobalOnLayoutListener(this);
		}

		// A right menu is revealed by scrolling the content to the left, by a positive offset.
		menu.contentLayout.smoothScrollTo(menu.activeLayout.getWidth(), 0, 0);

		menu.animateFragmentContent(false);
		menu.setMenuOpen(true);
		menu.setMenuOpenFinished(true);
	}
}
