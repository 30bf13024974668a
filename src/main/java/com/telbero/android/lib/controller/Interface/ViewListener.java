package com.telbero.android.lib.controller.Interface;

import android.view.View;

/**
 * interface that provides basic callback-methods for views
 * 
 */
public interface ViewListener {

	/**
	 * Called when a scroll has finished, with the view that scrolled.
	 */
	public void onScrollFinished(View v);

	/**
	 * Called on each step of a scroll with the new horizontal scroll position.
	 */
	public void onScrolled(int scrollX);
}
