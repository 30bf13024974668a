package com.telbero.android.lib.view.custom.backgroundmenu;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.telbero.android.lib.ViewResIds;
import com.telbero.android.lib.controller.animation.ResizeAnimation;
import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * {@link ViewTreeObserver.OnGlobalLayoutListener} used to open a foreground
 * menu on the left side of the {@link SGBackgroundMenu} once the menu is
 * measured.
 */
class OpenLeftLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * The menu whose active layout is measured, shown and resized.
	 */
	private SGBackgroundMenu menu;

	/**
	 * Create a new instance of {@link OpenLeftLayoutListener}
	 * 
	 * @param menu
	 *            The related {@link SGBackgroundMenu}
	 */
	OpenLeftLayoutListener(SGBackgroundMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onGlobalLayout() {

		// Removed first, since the resize below starts further layout passes.
		if (SGActivityAbstract.isSdkVersionAtLeast(Build.VERSION_CODES.JELLY_BEAN)) { // since API 16
			menu.contentLayout.getViewTreeObserver()
					.removeOnGlobalLayoutListener(this);
		} else {
			// deprecated
			menu.contentLayout.getViewTreeObserver()
					.removeGlobalOnLayoutListener(this);
		}

		// The width is kept for closeMenu, which shrinks the menu from it.
		int width = menu.activeLayout.getWidth();
		menu.activeLayout.setTag(ViewResIds.widthBeforeHide, width);

		// Made visible only after its width was read and stored, just before the resize starts.
		menu.activeLayout.setVisibility(View.VISIBLE);
		menu.activeLayout.startAnimation(new ResizeAnimation(menu.activeLayout, 0, width, true, 600));

		// The open state is set as the resize starts, not when it ends.
		menu.setAnimating(false);
		menu.setMenuOpen(true);
		menu.setMenuOpenFinished(true);
	}
}
