package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.telbero.android.lib.view.SGFragment;

import org.json.JSONArray;

/**
 * {@link SGNavigationBarContainer} class is used as logical container for the WebView
 * of the navigation bar.
 * <p>
 * <h1 style="color:red">DON'T MODIFY THIS CLASS!</h1>
 */
public class SGNavigationBarContainer extends SGSimpleWebViewContainer {

	/**
	 * 
	 * Constructor of class {@link SGNavigationBarContainer}.
	 * 
	 * @param context
	 *            The context that is required to create a webview and all
	 *            elements connected with the webview instance.
	 */
	public SGNavigationBarContainer(Context context) {
		super(context);
	}

	/**
	 * Constructor of class {@link SGNavigationBarContainer}.
	 * 
	 * @param context
	 *            The context that is required to create a webview and all
	 *            elements connected with the webview instance.
	 * @param attrs
	 */
	public SGNavigationBarContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Constructor of class {@link SGNavigationBarContainer}.
	 * 
	 * @param context
	 *            The context that is required to create a webview and all
	 *            elements connected with the webview instance.
	 * @param attrs
	 * @param defStyle
	 */
	public SGNavigationBarContainer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * This constructor is used in an instance of the activity.
	 * 
	 * @param context
	 *            Activity or View instance, that is used to create the webview.
	 * @param showInitialLoading
	 *            Ignored; the initial loading is never shown.
	 */
	public SGNavigationBarContainer(SGFragment parentInstance, Context context,
			boolean showInitialLoading) {
		// The fragment reaches the parent before its init runs, so it is used when the
		// "navigationBar" web view is registered.
		super(parentInstance, context, false);
	}

	/**
	 * Sets the corresponding fragment where the SGWebView is hosted.
	 * 
	 * @param parentInstance
	 *            The fragment instance hosting the SGWebView.
	 */
	public void setFragment(SGFragment parentInstance) {
		// A null fragment is ignored, which keeps the previously set fragment and web view
		// binding.
		if (parentInstance != null) {
			fragment = parentInstance;
			webView.setFragment(fragment);
		}
	}

	/**
	 * <h1><b>Called internally! Do not call this method from your code!</b></h1>
	 * <p>
	 * Updates the navigation bar elements.
	 * 
	 * @param navElements
	 *            to be updated if necessary
	 */
	public final void updateNavigationBar(JSONArray navElements) {
		// Calls after releaseWebView only log, since webView is then null.
		if (webView != null) {
			webView.sendNavigationBarUpdate(navElements);
		} else {
			Log.e(logTag,
					"updateNavigationBar/SGWebView of SGNavigationBarContainer is null.");
		}
	}

	/**
	 * <h1><b>Called internally! Do not call this method from your code!</b></h1>
	 * <p>
	 * Fires page progress event.
	 */
	public final void beginPageProgress() {
		// Calls after releaseWebView only log, since webView is then null.
		if (webView != null) {
			webView.sendBeginPageProgress();
		} else {
			Log.e(logTag,
					"prepareSGEventBeginPageProgress/SGWebView of SGNavigationBarContainer is null.");
		}
	}

	/**
	 * <h1><b>Called internally! Do not call this method from your code!</b></h1>
	 * <p>
	 * Fires page progress update event.
	 */
	public final void updatePageProgress(float value) {
		if (webView != null) {
			webView.sendPageProgress(value);
		} else {
			Log.e(logTag,
					"prepareSGEventUpdatePageProgress/SGWebView of SGNavigationBarContainer is null.");
		}
	}

	/**
	 * <h1><b>Called internally! Do not call this method from your code!</b></h1>
	 * <p>
	 * Fires page progress end event.
	 */
	public final void endPageProgress() {
		if (webView != null) {
			webView.sendEndPageProgress();
		} else {
			Log.e(logTag,
					"prepareSGEventEndPageProgress/SGWebView of SGNavigationBarContainer is null.");
		}
	}

	/**
	 * Fires view appear events.
	 * 
	 * @param eventName
	 *            The name of the event to fire.
	 * @param timestamp
	 *            The integer value sent with the event.
	 */
	public final void prepareViewAppearEvent(String eventName, int timestamp) {
		// Only the four listed event names are forwarded; any other name does nothing. A null name
		// throws a NullPointerException.
		if (webView != null) {
			if (eventName.equals("viewWillAppear")) {
				webView.fireIntegerEvent("viewWillAppear", Integer.valueOf(timestamp));
			} else if (eventName.equals("viewDidAppear")) {
				webView.fireIntegerEvent("viewDidAppear", Integer.valueOf(timestamp));
			} else if (eventName.equals("viewWillDisappear")) {
				webView.fireIntegerEvent("viewWillDisappear", Integer.valueOf(timestamp));
			} else if (eventName.equals("viewDidDisappear")) {
				webView.fireIntegerEvent("viewDidDisappear", Integer.valueOf(timestamp));
			}
		} else {
			Log.w(logTag,
					"can not perform prepareSGViewAppearEvent() => SGWebView of SGNavigationBarContainer is null.");
		}
	}

	/**
	 * <h1><b>Called internally! Do not call this method from your code!</b></h1>
	 * <p>
	 * Fires page progress info update event.
	 * 
	 * @param title
	 *            The title of the shown page
	 * @param url
	 *            The url of the shown page
	 * @param isSecure
	 *            Whether the page is loaded over a secure connection
	 * @param isTrusted
	 *            Whether the page is trusted
	 * @param historyPosition
	 *            The position of the page in the history
	 */
	public final void updatePageProgressInfo(String title,
			String url, boolean isSecure, boolean isTrusted, int historyPosition) {
		if (webView != null) {
			webView.sendPageProgressInfo(title, url, isSecure, isTrusted, historyPosition);
		} else {
			Log.e(logTag,
					"prepareSGEventUpdatePageProgressInfo/SGWebView of SGNavigationBarContainer is null.");
		}
	}
}
