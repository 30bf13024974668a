package com.telbero.android.lib.view.custom.backgroundmenu;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * {@link ViewTreeObserver.OnGlobalLayoutListener} used to move the active
 * layout out of sight (on the left or the right) and then slide the content layout of the
 * {@link SGBackgroundMenu} once the layout is done.
 */
final class PushInLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * This state lives across layout passes. Opened never resets, so one instance pushes a menu in
	 * once only.
	 */
	private SGBackgroundMenu menu;
	private boolean fromLeft;
	private boolean opened;
	private int menuWidth;

	/**
	 * Create a new instance of {@link PushInLayoutListener}
	 * 
	 * @param menu
	 *            The related {@link SGBackgroundMenu}
	 * @param fromLeft
	 *            whether the menu is pushed in from the left (else from the right)
	 */
	PushInLayoutListener(SGBackgroundMenu menu, boolean fromLeft) {
		this.menu = menu;
		this.fromLeft = fromLeft;
		opened = false;
		menuWidth = 0;
	}

	@Override
	public final void onGlobalLayout() {

		int width = menu.activeLayout.getWidth();

		// The first call records the measured width once; later passes reuse it even if the active
		// layout is resized.
		if (menuWidth == 0) {
			menuWidth = width;
		}

		// Two layout passes are expected: the first pushes the active layout off screen by its
		// full width, which triggers a second pass that starts the slide.
		if (!opened) {
			// The cast requires the active layout to sit in a RelativeLayout; any other parent
			// throws ClassCastException.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) menu.activeLayout
					.getLayoutParams();
			// A width of 300 gives a margin of -300, so the layout sits just past its edge.
			if (fromLeft) {
				lp.leftMargin = menuWidth * -1;
			} else {
				lp.rightMargin = menuWidth * -1;
			}

			opened = true;
			menu.activeLayout.setLayoutParams(lp);
		} else {

			// The listener must be removed before scrolling, otherwise every layout pass of the
			// slide would re-enter this method and start another scroll.
			if (SGActivityAbstract.isSdkVersionAtLeast(Build.VERSION_CODES.JELLY_BEAN)) { // since API 16
				menu.contentLayout.getViewTreeObserver()
						.removeOnGlobalLayoutListener(this);
			} else {
				// deprecated
				menu.contentLayout.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
			}

			// The slide listener has to be attached before the scroll starts so that it receives
			// the first offset. A left menu scrolls the content by a negative offset.
			if (fromLeft) {
				menu.contentLayout.addListener(new LeftMarginSlideListener(menu));
			} else {
				menu.contentLayout.addListener(new RightMarginSlideListener(menu));
			}
			// The layout is made visible only after its margin has moved it off screen.
			menu.activeLayout.setVisibility(View.VISIBLE);
			// The target is minus the width for a left menu and plus the width for a right one,
			// e.g. -300 or 300.
			menu.contentLayout.smoothScrollTo(fromLeft ? menuWidth * -1 : menuWidth, 0, 0);
		}
	}
}
