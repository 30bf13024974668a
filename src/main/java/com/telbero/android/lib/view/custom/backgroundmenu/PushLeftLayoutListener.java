package com.telbero.android.lib.view.custom.backgroundmenu;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * {@link ViewTreeObserver.OnGlobalLayoutListener} used to move the active
 * layout out of sight on the left and then slide the content layout of the
 * {@link SGBackgroundMenu} once the layout is done.
 */
final class PushLeftLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private SGBackgroundMenu menu;
	private boolean opened;
	private int menuWidth;

	/**
	 * Create a new instance of {@link PushLeftLayoutListener}
	 * 
	 * @param menu
	 *            The related {@link SGBackgroundMenu}
	 */
	PushLeftLayoutListener(SGBackgroundMenu menu) {
		this.menu = menu;
		opened = false;
		menuWidth = 0;
	}

	@Override
	public final void onGlobalLayout() {

		int width = menu.activeLayout.getWidth();

		if (menuWidth == 0) {
			menuWidth = width;
		}

		// The first pass pushes the active layout off screen to the left, the second starts the
		// slide.
		if (!opened) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) menu.activeLayout
					.getLayoutParams();
			lp.leftMargin = menuWidth * -1;

			opened = true;
			menu.activeLayout.setLayoutParams(lp);
		} else {

			if (SGActivityAbstract.isSdkVersionAtLeast(Build.VERSION_CODES.JELLY_BEAN)) { // since API 16
				menu.contentLayout.getViewTreeObserver()
						.removeOnGlobalLayoutListener(this);
			} else {
				// deprecated
				menu.contentLayout.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
			}

			// A left menu scrolls the content by a negative offset.
			menu.contentLayout.addListener(new LeftMarginSlideListener(menu));
			menu.activeLayout.setVisibility(View.VISIBLE);
			menu.contentLayout.smoothScrollTo(menuWidth * -1, 0, 0);
		}
	}
}
