package com.telbero.android.lib.controller;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Hides the menu to the right once its width is known, then shows it; it unregisters on its first
 * call.
 */
final class MenuSlideOutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private MenuGestureHandler holder;
	private int savedWidth;

	MenuSlideOutListener(MenuGestureHandler holder) {
		this.holder = holder;
		savedWidth = 0;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.ViewTreeObserver.OnGlobalLayoutListener#onGlobalLayout()
	 */
	@Override
	public final void onGlobalLayout() {

		int currentWidth = holder.menuLayout.getWidth();

		if (savedWidth == 0) {
			savedWidth = currentWidth;
		}

		//now everything is done, we can unregister this listener to avoid loops
		if (SGActivityAbstract.isSdkVersionAtLeast(16)) {
			// Unregistering before the layout change avoids being called again by the relayout
			// that setLayoutParams triggers.
			holder.contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		} else {
			holder.contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}

		//move the menu out of view
		RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) holder.menuLayout.getLayoutParams();
		// If the width was still 0, the margin is 0 and the menu stays in view.
		mParams.rightMargin = savedWidth * -1;
		holder.menuLayout.setLayoutParams(mParams);

		//show the menu again
		holder.menuLayout.setVisibility(View.VISIBLE);
	}
}
