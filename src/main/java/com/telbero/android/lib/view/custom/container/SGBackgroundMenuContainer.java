package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.util.AttributeSet;

/**
 * {@link SGBackgroundMenuContainer} class is used as logical container for the
 * WebView of the background navigation menu.
 * <p>
 * <h1 style="color:red">DON'T MODIFY THIS CLASS!</h1>
 */
public class SGBackgroundMenuContainer extends SGSimpleWebViewContainer {

	/**
	 * Constructor of class
	 * {@link com.telbero.android.lib.view.custom.container.SGBackgroundMenuContainer}
	 * .
	 * 
	 * @param context
	 *            The context that is required to create a webview and all
	 *            elements connected with the webview instance.
	 */
	public SGBackgroundMenuContainer(Context context) {
		super(context);
		// Replaces the tag set in the parent constructor so log lines name this subclass.
		logTag = getClass().getSimpleName();
	}

	/**
	 * Constructor of class
	 * {@link com.telbero.android.lib.view.custom.container.SGBackgroundMenuContainer}
	 * .
	 * 
	 * @param context
	 *            The context that is required to create a webview and all
	 *            elements connected with the webview instance.
	 * @param attrs
	 */
	public SGBackgroundMenuContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Replaces the tag set in the parent constructor so log lines name this subclass.
		logTag = getClass().getSimpleName();
	}

	/**
	 * Constructor of class
	 * {@link com.telbero.android.lib.view.custom.container.SGBackgroundMenuContainer}
	 * .
	 * 
	 * @param context
	 *            The context that is required to create a webview and all
	 *            elements connected with the webview instance.
	 * @param attrs
	 * @param defStyle
	 */
	public SGBackgroundMenuContainer(Context context, AttributeSet attrs,
			int defStyle) {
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
	public SGBackgroundMenuContainer(Context context,
			boolean showInitialLoading) {
		// No fragment is passed and the loading overlay is always off. The parent init picks the
		// "backgroundMenu" web view because it checks this subclass type.
		super(null, context, false);
		logTag = getClass().getSimpleName();
	}
}
