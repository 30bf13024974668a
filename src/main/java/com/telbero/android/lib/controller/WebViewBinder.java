package com.telbero.android.lib.controller;

import android.app.Activity;

import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.view.custom.SGWebView;

/**
 * Created for an SGWebView and its parent activity. The constructor performs no checks.
 */
public final class WebViewBinder implements HtmlPatterns {

	/**
	 * Holds no references; constructing it has no effect besides setting the log tag.
	 */
	private String logTag = getClass().getSimpleName();

	/**
	 * @param activity
	 *          the parent activity
	 * @param webView
	 *          the WebView to bind
	 */
	public WebViewBinder(Activity activity, SGWebView webView) {
	}
}
