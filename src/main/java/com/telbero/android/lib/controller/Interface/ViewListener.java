package com.telbero.android.lib.controller.Interface;

import android.view.View;

/**
 * interface that provides basic callback-methods for views
 * 
 */
public interface ViewListener {

	/**
	 * Minimal callbacks for adding a view and changing visibility.
	 */
	public void addView(View v);

	/**
	 * The int is passed through as given, with no range checked here.
	 */
	public void setVisibility(int delta);
}
