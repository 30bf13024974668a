/*
 * Keeps preview web views keyed by a prefetch file URL so they can be fetched again, resumed when
 * taken out, and paused by key. A single instance is shared through getInstance, and each call to
 * it replaces the static activity used to create new web views.
 */
package com.telbero.android.lib.controller;

import android.os.Build;

import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.HashMap;

public final class PreviewWebViewCache implements HtmlPatterns {
	
	private static SGActivityAbstract activity;
	
	private static PreviewWebViewCache instance;
	
	private String tag = this.getClass().getSimpleName();
	
	private HashMap<String, SGWebView> webViews;
	
	
	private PreviewWebViewCache() {
		this.webViews = new HashMap<String, SGWebView>();
	}

	/**
	 * Creates a new preview web view on every call. If the key is already cached, the earlier view
	 * stays in the map and the new one is returned uncached.
	 */
	public final SGWebView getPreviewWebView(String webViewFilePrefetchFileUrl) {
		SGWebView webView = WebViewManager.getInstance(activity).createWebView("preview", null, null); 
		cacheWebView(webViewFilePrefetchFileUrl, webView);
		return webView;
	}
	
	public static synchronized PreviewWebViewCache getInstance(SGActivityAbstract activity) {
		PreviewWebViewCache.activity = activity;
		if (instance == null) {
			instance = new PreviewWebViewCache();
		}
		return instance;
	}

	private synchronized void cacheWebView(String key, SGWebView webView) {
		if (!this.webViews.containsKey(key)) {
			this.webViews.put(key, webView);
		}	
	}
	
	
	public final synchronized SGWebView getCachedWebView(String key) {
	
		// Returns null for an unknown key or a null entry. On Honeycomb and later, the found view
		// is resumed before it is returned.
		if (this.webViews.containsKey(key)) {
			SGWebView result = this.webViews.get(key);
			if (result != null) {
				if (SGActivityAbstract.isSdkVersionAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
					result.onResume();
				}
				return this.webViews.get(key);
			}
		}
		return null;
	}
	
	public final synchronized void clearCache() {
		if (this.webViews != null) {
			this.webViews.clear();
		}
	}

	public final boolean pauseCachedWebView(String contextId) {
		boolean result = false;
		if (SGActivityAbstract.isSdkVersionAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
			if (contextId != null) {
				SGWebView cachedWebView = getCachedWebView(contextId);
				if (cachedWebView != null) {
					cachedWebView.onPause();
					result = true;
				}
			}
		}
		return result;
	}
}
