package com.telbero.android.lib.view.custom.backgroundmenu;

import android.view.View;
import android.widget.RelativeLayout;

import com.telbero.android.lib.controller.Interface.ViewListener;

/**
 * {@link Interface.ViewListener} used to animate a {@link SGBackgroundMenu},
 * with right side margin.
 */
final class RightMarginSlideListener implements ViewListener {

	private SGBackgroundMenu menu;
	private int lastOffset;
	private int baseMargin;

	/**
	 * Create a new instance of {@link RightMarginSlideListener}
	 * 
	 * @param menu
	 *            The related {@link SGBackgroundMenu}
	 */
	RightMarginSlideListener(SGBackgroundMenu menu) {
		this.menu = menu;
		lastOffset = 0;
		baseMargin = 0;
	}

	@Override
	public final void onScrollFinished(View callingView) {
		// Called when the slide ends: the listener removes itself first so that later scrolls no
		// longer move the margin, then marks the menu open.
		this.menu.contentLayout.removeListener(this);
		this.menu.setAnimating(false);
		this.menu.setMenuOpen(true);
		this.menu.setMenuOpenFinished(true);
	}

	@Override
	public final void onScrolled(int offset) {

		// Offsets repeat during a scroll; skipping equal values avoids needless layout requests.
		if (offset != lastOffset) {
			// this ensures that the margin is only changed if we
			// have a new value
			lastOffset = offset;

			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) menu.activeLayout
					.getLayoutParams();

			int currRightMargin = lp.rightMargin;

			// set base margin once
			if (baseMargin == 0) {
				// Captures the off-screen margin set by PushInLayoutListener, for example -300. If
				// it is 0 it is re-read on every call.
				baseMargin = currRightMargin;
			}

			// calculate new margin right
			int nwRightMargin = (baseMargin + Math.abs(lastOffset));

			// set new margin
			lp.rightMargin = (nwRightMargin > 0) ? 0 : nwRightMargin;

			// force layout - request layout on resize "animation"
			menu.activeLayout.requestLayout();

		}

	}
}
