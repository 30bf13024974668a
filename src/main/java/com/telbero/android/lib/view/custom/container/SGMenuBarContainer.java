package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.util.AttributeSet;

/**
 * {@link SGMenuBarContainer} class is used as logical container for the WebView
 * of the navigation menu bar.
 * <p>
 * <h1 style="color:red">DON'T MODIFY THIS CLASS!</h1>
 */
public class SGMenuBarContainer extends SGSimpleWebViewContainer {

	/**
	 * 
	 * Constructor of class {@link SGMenuBarContainer}.
	 * 
	 * @param context
	 *            The context that is required to create a webview and all
	 *            elements connected with the webview instance.
	 */
	public SGMenuBarContainer(Context context) {
		super(context);
		// Replaces the tag set in the parent constructor so log lines name this subclass.
		logTag = getClass().getSimpleName();
	}

	/**
	 * Constructor of class {@link SGMenuBarContainer}.
	 * 
	 * @param context
	 *            The context that is required to create a webview and all
	 *            elements connected with the webview instance.
	 * @param attrs
	 */
	public SGMenuBarContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Replaces the tag set in the parent constructor so log lines name this subclass.
		logTag = getClass().getSimpleName();
	}

	/**
	 * Constructor of class {@link SGMenuBarContainer}.
	 * 
	 * @param context
	 *            The context that is required to create a webview and all
	 *            elements connected with the webview instance.
	 * @param attrs
	 * @param defStyle
	 */
	public SGMenuBarContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Replaces the tag set in the parent constructor so log lines name this subclass.
		logTag = getClass().getSimpleName();
	}

	/**
	 * This constructor is used in an instance of the activity.
	 * 
	 * @param context
	 *            Activity or View instance, that is used to create the webview.
	 * @param showInitialLoading
	 *            Ignored; the initial loading is never shown.
	 */
	public SGMenuBarContainer(Context context, boolean showInitialLoading) {
		// No fragment is passed and the loading overlay is always off. The parent init creates the
		// "menuBar" web view with a 50 dp height.
		super(null, context, false);
		logTag = getClass().getSimpleName();
	}
}
