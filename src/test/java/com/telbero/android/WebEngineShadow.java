package com.telbero.android;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * Robolectric's WebView records only the last thing it was given; this shadow keeps every page
 * load and every script, so AppRun can play the web engine for each of them in turn.
 */
@Implements(WebView.class)
public class WebEngineShadow extends ShadowWebView {

	/** A page load or a script run, in the order the app asked for them. */
	public static final class Call {
		public final WebView view;
		public final String url;
		public final String data;
		public final ValueCallback<String> callback;

		Call(WebView view, String url, String data, ValueCallback<String> callback) {
			this.view = view;
			this.url = url;
			this.data = data;
			this.callback = callback;
		}
	}

	/**
	 * Static, so AppRun reads them without a view. Every view shares them, and both lists are
	 * guarded by the monitor of loads.
	 */
	static final List<Call> loads = new ArrayList<Call>();
	static final List<Call> scripts = new ArrayList<Call>();

	@RealObject
	private WebView view;

	@Implementation
	@Override
	protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		// Calling super first keeps ShadowWebView's own record of the last call, which tests read
		// through shadowOf.
		super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
		synchronized (loads) {
			// The HTML is kept so hasLib can look for the library in it.
			loads.add(new Call(view, baseUrl, data, null));
		}
	}

	@Implementation
	@Override
	protected void loadUrl(String url) {
		super.loadUrl(url);
		synchronized (loads) {
			if (url.startsWith("javascript:")) {
				// 11 is the length of "javascript:"; the script is kept without that prefix and
				// without a callback.
				scripts.add(new Call(view, null, url.substring(11), null));
			} else {
				loads.add(new Call(view, url, null, null));
			}
		}
	}

	@Implementation
	@Override
	protected void evaluateJavascript(String script, ValueCallback<String> callback) {
		super.evaluateJavascript(script, callback);
		synchronized (loads) {
			// The callback is kept so AppRun can answer the page-library check.
			scripts.add(new Call(view, null, script, callback));
		}
	}
}
