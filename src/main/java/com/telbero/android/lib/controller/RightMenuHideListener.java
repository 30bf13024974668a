package com.telbero.android.lib.controller;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.telbero.android.lib.ViewResIds;
import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Single-pass listener that measures the right menu, hides it to the right, shows it and
 * unregisters itself.
 */
final class RightMenuHideListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private MenuGestureHandler holder;

	RightMenuHideListener(MenuGestureHandler holder) {
		this.holder = holder;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.ViewTreeObserver.OnGlobalLayoutListener#onGlobalLayout()
	 */
	@Override
	public final void onGlobalLayout() {

		// store actual measured layout width
		int menuWidth = holder.menuLayout.getWidth();
		// The width is stored on the handler so other code can read it, and on the tag under
		// widthBeforeHide.
		holder.savedWidth = menuWidth;
		holder.menuLayout.setTag(ViewResIds.widthBeforeHide, holder.savedWidth);

		// move menu out of view
		RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) holder.menuLayout.getLayoutParams();
		mParams.rightMargin = holder.savedWidth * -1;
		holder.menuLayout.setLayoutParams(mParams);

		// show the menu again
		holder.menuLayout.setVisibility(View.VISIBLE);

		//now everything is done, we can unregister this listener to avoid loops
		if (SGActivityAbstract.isSdkVersionAtLeast(16)) {
			// Unlike the left menu, this listener is removed from menuLayout's observer, so it
			// must be registered there.
			holder.menuLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		} else {
			holder.menuLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}
}
