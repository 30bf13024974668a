package com.telbero.android.lib.controller;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.telbero.android.lib.ViewResIds;
import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Global-layout listener that hides the left menu in two passes: the first pass shifts it left by
 * its width, the next pass unregisters and shows it.
 */
final class LeftMenuHideListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private MenuGestureHandler holder;
	private int savedWidth;
	private boolean marginApplied;

	LeftMenuHideListener(MenuGestureHandler holder) {
		this.holder = holder;
		savedWidth = 0;
		marginApplied = false;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.ViewTreeObserver.OnGlobalLayoutListener#onGlobalLayout()
	 */
	@Override
	public final void onGlobalLayout() {

		int currentWidth = holder.menuLayout.getWidth();

		// Zero means no width measured yet, so the first nonzero width is kept and also stored on
		// the view tag for later restore.
		if (savedWidth == 0) {
			savedWidth = currentWidth;
			holder.menuLayout.setTag(ViewResIds.widthBeforeHide, savedWidth);
		}

		if (!marginApplied) {
			// move the menu out of view, if not already done on a previous call.
			RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) holder.menuLayout.getLayoutParams();
			// A negative left margin equal to the width moves the menu fully off screen, e.g.
			// width 300 gives leftMargin -300.
			mParams.leftMargin = savedWidth * -1;
			holder.menuLayout.setLayoutParams(mParams);
			marginApplied = true;

		} else {
			// now everything is done, we can unregister this listener to avoid loops
			if (SGActivityAbstract.isSdkVersionAtLeast(16)) {
				// Removed from contentLayout's observer, so it must have been added there;
				// removing from a different observer would leave it firing.
				holder.contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			} else {
				holder.contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}

			// show the menu again
			holder.menuLayout.setVisibility(View.VISIBLE);
		}
	}
}
