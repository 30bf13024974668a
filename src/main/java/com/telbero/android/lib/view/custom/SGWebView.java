/*
 * Hosts app pages in a WebView, configures its settings and JavaScript bridge, and exchanges data
 * with the page in both directions. Native code sends named events as SGEvent.__call scripts, and
 * sendEvent holds them in bufferedEvents until setOnPageFinishedAsCalled marks the page finished
 * and flushes them after a pageContext event. The page reports its size and whether its library
 * element is present, either through evaluateJavascript callbacks or through prefixed text
 * messages that handleJsLogMessage parses. initialize must run before loading or sending events,
 * because it sets the activity and creates the event buffer and property map. destroyWebView
 * unregisters the view, clears every listener list, detaches the view on the UI thread and starts
 * a DestroyTimer.
 */
package com.telbero.android.lib.view.custom;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.telbero.android.lib.controller.WebViewBinder;
import com.telbero.android.lib.controller.WebViewEventRegistry;
import com.telbero.android.lib.controller.WebViewManager;
import com.telbero.android.lib.controller.Interface.ControllerMarker;
import com.telbero.android.lib.controller.Interface.ValueListener;
import com.telbero.android.lib.controller.Interface.WebViewListener;
import com.telbero.android.lib.controller.util.AppUtils;
import com.telbero.android.lib.controller.webclient.JsBridgeChromeClient;
import com.telbero.android.lib.controller.webclient.SgWebViewClient;
import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.model.NamedJsonArray;
import com.telbero.android.lib.model.TabStack;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.SGFragment;
import com.telbero.android.lib.view.WebViewContainerFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
@TargetApi(9)
public class SGWebView extends WebView implements HtmlPatterns {

	/**
	 * Hosting activity, assigned only by initialize when a non-null parent is passed. loadUrl,
	 * refreshContent, handleJsLogMessage and destroyWebView dereference it, so they need
	 * initialize to have run first.
	 */
	SGActivityAbstract activity;
	private SGFragment fragment;
	/**
	 * The four listener lists are changed only inside synchronized methods, so additions and
	 * removals share the instance lock.
	 */
	private ArrayList<ControllerMarker> httpErrorListeners = new ArrayList<ControllerMarker>();
	private ArrayList<WebViewListener> loadListeners = new ArrayList<WebViewListener>();
	private ArrayList<ControllerMarker> pageListeners = new ArrayList<ControllerMarker>();
	private ArrayList<ValueListener> eventListeners = new ArrayList<ValueListener>();
	private SgWebViewClient webViewClient;
	private JsBridgeChromeClient webChromeClient;
	/**
	 * Events sent before the page has finished loading wait here. The list stays null until
	 * initialize runs, so sendEvent drops events that arrive earlier.
	 */
	private LinkedList<NamedJsonArray> bufferedEvents;
	private HashMap<String, String> viewProperties;
	private String identifier;
	private String webViewType;
	private String source;
	private String baseUrl;
	/**
	 * Sent as the "src" of the pageContext event, with the "sgapi:" prefix added when it does not
	 * already contain "sgapi".
	 */
	String pageIdentifier;
	private boolean cached;
	/**
	 * Three states: null means the page has not been checked yet, and true or false records the
	 * outcome of the library-element check.
	 */
	private Boolean libIsDefined = null;
	/**
	 * Vertical offset that draw applies to the canvas once setCanvasHeight has switched
	 * canvasTranslated on.
	 */
	private int canvasHeight;

	/**
	 * Starts at -1 so that the first non-negative scaled height always counts as a change and is
	 * applied to the layout.
	 */
	private int lastHeight = -1;
	/**
	 * Starts at 0, so a scaled width of 0 is treated as unchanged and never written to the layout
	 * params.
	 */
	private int webViewWidth;
	/**
	 * Set through prepareForDestroy. While true, loadDataWithBaseURL and callJavaScript skip the
	 * WebView call and only log a warning.
	 */
	boolean deallocated = false;
	private boolean canvasTranslated = false;

	/**
	 * Reset to 0 on every content load by loadDataWithBaseURL and loadUrlInternal.
	 */
	private int commandCounter = 0;

	/**
	 * Gates sendEvent: false means events are buffered, true means they are posted straight to the
	 * page.
	 */
	private boolean pageFinished = false;

	/**
	 * global layout listener, registered while the view is shown.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new WebViewVisibilityListener(this);

	/**
	 * the static web view counter which is incremented by all instances of
	 * {@link SGWebView}
	 */
	private static int webViewCounter = 1;
	/**
	 * Taken from webViewCounter at construction, so ids ascend from 1 in creation order.
	 */
	private long webViewId;

	/**
	 * Log tag built from the runtime class name, so subclasses log under their own name.
	 */
	String tag = getClass().getSimpleName();
	/**
	 * set on Android 2.3 devices, where the JavaScript interface workaround is
	 * used instead of addJavascriptInterface.
	 */
	private boolean useLegacyBridge = false;

	/**
	 * Outside the layout editor, overscroll is turned off on API 9 and later. Every constructor
	 * path draws a new id from the static counter.
	 */
	public SGWebView(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (!isInEditMode()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				setOverScrollMode(WebView.OVER_SCROLL_NEVER);
			}
		}

		// Post-increment: the first view built gets id 1, the next gets 2, and so on.
		webViewId = webViewCounter++;

	}

	public SGWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		if (!isInEditMode()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				setOverScrollMode(WebView.OVER_SCROLL_NEVER);
			}
		}

		webViewId = webViewCounter++;
	}

	/**
	 * Delegates with null attributes, so this path also sets overscroll and assigns an id.
	 */
	public SGWebView(Context context) {
		this(context, null);
	}

	public void setSource(String url) {
		source = url;
	}

	public final long getWebViewId() {
		return webViewId;
	}

	public final String getWebViewIdString() {
		return String.valueOf(webViewId);
	}

	public void setWebViewType(String wvType) {
		webViewType = wvType;
	}

	public final String getWebViewType() {
		return webViewType;
	}

	public void setCached(boolean isCached) {
		this.cached = isCached;
	}

	public final boolean isCached() {
		return this.cached;
	}

	public void setPageIdentifier(String pageIdentifier) {
		this.pageIdentifier = pageIdentifier;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public void setIdentifier(String s) {
		identifier = s;
	}

	public void setLibIsDefined(Boolean isLibDefined) {
		libIsDefined = isLibDefined;
	}

	public final Boolean getLibIsDefined() {
		return libIsDefined;
	}

	/**
	 * A null fragment is ignored, so passing null never clears a fragment that is already set.
	 */
	public void setFragment(SGFragment f) {
		if (f != null) {
			fragment = f;
		}
	}

	/**
	 * True once a fragment is set. getNavigationStackTarget and getNavigationTarget return null
	 * until then.
	 */
	public final boolean hasTargetTab() {
		return (fragment != null);
	}

	public final String getNavigationStackTarget() {
		if (fragment != null) {
			return fragment.getTabStackName();
		} else {
			Log.w(tag, "getNavigationStackTarget/SGWebView has no reference to SGFragmentWebViewContainer");
			return null;
		}
	}

	public final TabStack getNavigationTarget() {
		if (fragment != null) {
			return fragment.getTabStack();
		} else {
			Log.w(tag, "getNavigationStackTarget/SGWebView has no reference to SGFragmentWebViewContainer");
			return null;
		}
	}

	/**
	 * Removes layoutListener only while the observer is alive. Jelly Bean and later use
	 * removeOnGlobalLayoutListener, older versions use the deprecated
	 * removeGlobalOnLayoutListener.
	 */
	public final void removeLayoutListener() {
		ViewTreeObserver observer = getViewTreeObserver();
		if (observer != null && observer.isAlive()) {
			if (SGActivityAbstract.isSdkVersionAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
				observer.removeOnGlobalLayoutListener(this.layoutListener);
			} else {
				observer.removeGlobalOnLayoutListener(this.layoutListener);
			}
		}
	}

	// events
	public final synchronized void addHttpErrorListener(ControllerMarker l) {
		if (l != null) {
			this.httpErrorListeners.add(l);
		}
	}

	public final synchronized void removeHttpErrorListener(ControllerMarker l) {
		if (l != null) {
			this.httpErrorListeners.remove(l);
		}
	}

	public final synchronized void addLoadListener(WebViewListener l) {
		if (l != null) {
			this.loadListeners.add(l);
		}
	}

	public final synchronized void removeLoadListener(WebViewListener l) {
		if (l != null) {
			this.loadListeners.remove(l);
		}
	}

	/**
	 * Iterates over a copy, so a listener can remove itself inside onWebViewLoaded without
	 * disturbing the loop.
	 */
	public final synchronized void notifyLoadListeners() {
		for (WebViewListener l : new ArrayList<WebViewListener>(this.loadListeners)) {
			l.onWebViewLoaded(this);
		}
	}

	public final synchronized void addPageListener(ControllerMarker l) {
		if (l != null) {
			this.pageListeners.add(l);
		}
	}

	public final synchronized void addEventListener(ValueListener l) {
		if (l != null) {
			this.eventListeners.add(l);
		}
	}

	/**
	 * These three fan-out methods iterate the live list while holding the instance lock, so
	 * addEventListener calls from other threads wait until the loop ends.
	 */
	public final synchronized void onUrlLoadStarted(String url, boolean isSecure, boolean isTrusted) {
		for (ValueListener l : this.eventListeners) {
			l.onPageStarted(url, isSecure, isTrusted);
		}
	}

	public final synchronized void onUrlLoadFinished(String url) {
		for (ValueListener l : this.eventListeners) {
			l.onPageFinished(url);
		}
	}

	public final synchronized void setLoadingProgress(float value) {
		for (ValueListener l : this.eventListeners) {
			l.onProgressChanged(value);
		}
	}

	/**
	 * The four clear methods are private, and in this class only destroyWebView calls them.
	 */
	private synchronized void clearLoadListeners() {
		this.loadListeners.clear();
	}

	private synchronized void clearPageListeners() {
		this.pageListeners.clear();
	}

	private synchronized void clearHttpErrorListeners() {
		this.httpErrorListeners.clear();
	}

	private synchronized void clearEventListeners() {
		this.eventListeners.clear();
	}

	// events

	@Override
	public void requestChildFocus(View child, View focused) {
		// Focus requests whose focused view is a WebView are not passed up to the ancestors; all
		// other requests go through normally.
		if (!(focused instanceof WebView)) {
			super.requestChildFocus(child, focused);
		}
	}

	/**
	 * Does nothing when getSettings returns null.
	 */
	public final void setZoomControlsEnabled(boolean enabled) {
		WebSettings settings = getSettings();
		if (settings != null) {
			settings.setBuiltInZoomControls(enabled);
		}
	}

	/**
	 * Order matters: activity, source, type and layer type are set first, then the property map,
	 * the event buffer and the fragment, then the settings, and the clients last. The settings
	 * turn file access, app cache and database off, set mixed-content compatibility mode on
	 * Lollipop and later, and turn JavaScript and DOM storage on.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public final void initialize(SGActivityAbstract parent, String wvType, SGFragment container, String url) {

		if (parent != null) {
			this.activity = parent;
		}

		setSource(url);

		setWebViewType(wvType);

		setLayerType();

		this.viewProperties = new HashMap<String, String>();

		this.bufferedEvents = new LinkedList<NamedJsonArray>();

		setFragment(container);

		WebSettings settings = getSettings();
		settings.setAllowFileAccess(false);
		settings.setAppCacheEnabled(false);
		settings.setDatabaseEnabled(false);
		if (SGActivityAbstract.isSdkVersionAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		settings.setJavaScriptEnabled(true);

		// Enables chrome remote debugging for debuggable builds.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			WebView.setWebContentsDebuggingEnabled(true);
		}

		settings.setDomStorageEnabled(true);

		// The database path points to the app-private "databases" directory, created by getDir if
		// it does not exist.
		settings.setDatabasePath(getContext().getDir("databases", Context.MODE_PRIVATE).getPath());

		// When legacyApi is set, a WebViewBinder connects the page to the activity, and both
		// clients receive the binder together with the legacy-bridge flag and the "_gbjsfix:"
		// prefix string.
		if (legacyApi) {
			WebViewBinder binder = new WebViewBinder(parent, this);
			// A RELEASE string such as "2.3" or "2.3.7" matches. On those releases the binder is
			// not registered with addJavascriptInterface; useLegacyBridge is set for the clients
			// instead.
			if (Build.VERSION.RELEASE.startsWith("2.3")) {
				// Android 2.3.x devices use the JavaScript interface
				// workaround instead of addJavascriptInterface
				useLegacyBridge = true;
			} else {
				addJavascriptInterface(binder, "SGJSInterface");
			}
			this.webViewClient = new SgWebViewClient(this, this.activity, this.useLegacyBridge, binder, "SGJSInterface", "_gbjsfix:");
			setWebViewClient(this.webViewClient);

			this.webChromeClient = new JsBridgeChromeClient(this, this.useLegacyBridge, binder, "_gbjsfix:");
			setWebChromeClient(this.webChromeClient);
		} else {
			// normal android webView client
			this.webViewClient = new SgWebViewClient(this, this.activity);
			setWebViewClient(this.webViewClient);

			this.webChromeClient = new JsBridgeChromeClient(this);
			setWebChromeClient(this.webChromeClient);
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		SGActivityAbstract.isSdkVersionAtLeast(11);
	}

	@Override
	public void invalidate() {
		super.invalidate();
		SGActivityAbstract.isSdkVersionAtLeast(11);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		SGActivityAbstract.isSdkVersionAtLeast(11);
	}

	@Override
	public void loadDataWithBaseURL(String url, String dataString, String mimeType, String encoding, String historyUrl) {
		if (!deallocated) {
			super.loadDataWithBaseURL(url, dataString, mimeType, encoding, historyUrl);
		} else {
			Log.w(this.tag, "loadDataWithBaseURL/webview is mIsDeAllocated, can not load content with baseUrl: " + url);
		}
		pageFinished = false;
		resetCommandCounter();
	}

	@Override
	public void loadUrl(String url) {
		if (activity.isApiUrl(url)) {
			loadUrlInternal(url, true);
		} else {
			loadUrlInternal(url, false);
		}
	}

	@Override
	public void goBack() {
		super.goBack();

		// jumps the empty page about:blank
		WebBackForwardList webBackForwardList = copyBackForwardList();
		if (webBackForwardList != null) {
			WebHistoryItem historyItem = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex());
			if (historyItem != null) {
				String url = historyItem.getUrl();
				if (url.equalsIgnoreCase("about:blank")) {
					super.goBack();
				}
			}
		}
	}

	/**
	 * Returns the current index plus one, with a minimum of 1. For example, index 2 gives 3, and
	 * an empty list (index -1) gives 0, which is raised to 1.
	 */
	public final int getHistoryPosition() {
		/** the position will be at least 1 */
		int historyPosition = 0;
		WebBackForwardList webBackForwardList = copyBackForwardList();
		if (webBackForwardList != null) {
			historyPosition = webBackForwardList.getCurrentIndex() + 1;
		}
		if (historyPosition <= 0) {
			historyPosition = 1;
		}
		return historyPosition;
	}

	@Override
	public boolean canGoBack() {
		int validPageCounter = 0;
		int currentIndex = 0;
		// ignores the empty page about:blank
		WebBackForwardList webBackForwardList = copyBackForwardList();
		if (webBackForwardList != null) {
			currentIndex = webBackForwardList.getCurrentIndex();
			for (int i = 0; i < webBackForwardList.getSize(); ++i) {
				WebHistoryItem historyItem = webBackForwardList.getItemAtIndex(i);
				if (historyItem != null && historyItem.getUrl() != null && !historyItem.getUrl().equalsIgnoreCase("about:blank")) {
					validPageCounter++;
				}
			}
		}

		return (validPageCounter > 1 && currentIndex > 0);
	}

	/**
	 * clientOnly skips WebView.loadUrl but still resets pageFinished and the command counter.
	 */
	private void loadUrlInternal(String url, boolean clientOnly) {
		pageFinished = false;
		resetCommandCounter();
		if (!clientOnly) {
			super.loadUrl(url);
		}

	}

	/**
	 * An API source has its scheme stripped, its stored page dropped from the activity's web
	 * storage, and is reloaded through activity.loadPageInView. Any other source reloads the
	 * current URL, or the source itself when there is no current URL or the current one is
	 * about:blank.
	 */
	public final void refreshContent() {

		if (SGCommand.isValidAttributeValue(this.source)) {
			if (this.activity.isApiUrl(this.source)) {
				String storagePage = SGActivityAbstract.stripScheme(this.source);
				// drop the stored page before loading it again
				this.activity.getWebStorage().removePage(storagePage);
				this.activity.loadPageInView(this, this.source);
			} else {
				if (getUrl() == null || getUrl().equalsIgnoreCase("about:blank")) {
					loadUrl(this.source);
				} else {
					loadUrl(getUrl());
				}

			}
		} else {
			Log.w(this.tag, "refreshActualContent / can not refresh page, sgCommand is not valid.");
		}
	}

	/**
	 * Puts the varargs into the JSON array in the order given. A null event name sends nothing.
	 */
	public final void fireIntegerEvent(String eventName, Integer... data) {
		if (eventName != null) {
			JSONArray ar = new JSONArray();
			for (Integer i : data) {
				ar.put(i);
			}
			NamedJsonArray event = new NamedJsonArray(eventName, ar);
			sendEvent(event);
		}
	}

	/**
	 * A null name is ignored. Null data is allowed, and buildEventScript then produces a call
	 * without arguments.
	 */
	public final void fireEvent(String eventName, JSONArray data) {
		if (eventName != null) {
			NamedJsonArray event = new NamedJsonArray(eventName, data);
			sendEvent(event);
		}
	}

	/**
	 * Sends the dataResponse event with the given data.
	 *
	 * @param data {@link JSONArray}
	 */
	public final void sendDataResponse(JSONArray data) {
		this.fireEvent("dataResponse", data);
	}

	public final void sendNavigationBarUpdate(JSONArray data) {
		this.fireEvent("updateNavigationBar", data);
	}

	/**
	 * Wraps the object in a one-element array, because every event payload is an array.
	 */
	public final void sendTemplateContentUpdate(JSONObject data) {
		JSONArray ja = new JSONArray();
		ja.put(data);
		this.fireEvent("updateTemplateContent", ja);
	}

	/**
	 * method to sent the margins to the web page
	 *
	 * @param left Left inset in pixels
	 * @param top  Top inset in pixels
	 * @param right Right inset in pixels
	 * @param bottom Bottom inset in pixels
	 */
	public final void sendPageInsets(int left, int top, int right, int bottom) {
		JSONObject inset = new JSONObject();
		JSONArray ar = new JSONArray();
		try {
			inset.put("top", top);
			inset.put("bottom", bottom);
			inset.put("left", left);
			inset.put("right", right);
			ar.put(inset);
			ar.put(0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		fireEvent("pageInsetsChanged", ar);
	}

	/**
	 * tell the page whether the location service is enabled.
	 *
	 * @param enabled
	 */
	public final void sendLocationServiceStatus(final boolean enabled) {
		final boolean[] values = new boolean[] {enabled};
		String eventName = "locationServiceStatusDidChange";
		if (eventName != null) {
			JSONArray ar = new JSONArray();
			for (boolean b : values) {
				ar.put(b);
			}
			NamedJsonArray event = new NamedJsonArray(eventName, ar);
			sendEvent(event);
		}
	}

	/**
	 * Sends an empty array when no location was obtained; otherwise the array holds one object
	 * with longitude, latitude and accuracy.
	 */
	public final void sendLocation(boolean isGotLocation, double xLong, double yLat, float accuracy) {
		JSONObject location = new JSONObject();
		JSONArray ar = new JSONArray();
		if (isGotLocation) {
			try {
				location.put("longitude", xLong);
				location.put("latitude", yLat);
				location.put("accuracy", accuracy);
				ar.put(location);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		fireEvent("setLocation", ar);
	}

	public final void sendScanResult(String type, String code) {
		JSONObject result = new JSONObject();
		JSONArray ar = new JSONArray();
		try {
			result.put("format", type);
			result.put("code", code);
			ar.put(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		fireEvent("scannerDidScan", ar);
	}

	public final void sendCapturedImage(String id, String base64) {
		JSONObject result = new JSONObject();
		JSONArray ar = new JSONArray();
		try {
			result.put("requestId", id);
			result.put("imageData", base64);
			ar.put(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		fireEvent("scannerDidCaptureImage", ar);
	}

	/**
	 * method to tell the webView that the splash screen is finished
	 */
	public final void sendSplashScreenFinished() {
		JSONArray ar = new JSONArray();
		fireEvent("splashScreenDidFinish", ar);
	}

	/**
	 * method to tell the webView about the top offset to ignore.
	 *
	 * @param yoffset the calculated offset
	 */
	public final void sendSplashScreenProgressOffset(int yoffset) {
		JSONArray ar = new JSONArray();
		ar.put(yoffset);
		fireEvent("setSplashScreenProgressOffset", ar);
	}

	public final void sendBeginPageProgress() {
		JSONArray ar = new JSONArray();
		fireEvent("beginPageProgress", ar);
	}

	/**
	 * The float is widened to a double for JSONArray.put. That put throws JSONException for NaN or
	 * infinity, in which case an empty array is sent.
	 */
	public final void sendPageProgress(float value) {
		JSONArray ar = new JSONArray();
		try {
			double d = Double.valueOf(value);
			ar.put(d);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		fireEvent("updatePageProgress", ar);
	}

	public final void sendEndPageProgress() {
		JSONArray ar = new JSONArray();
		fireEvent("endPageProgress", ar);
	}

	/**
	 * The title is left out when it is null. historySize carries the caller's history position,
	 * for example the value of getHistoryPosition.
	 */
	public final void sendPageProgressInfo(String title, String url, boolean isSecureContent, boolean isTrusted, int historyPosition) {
		JSONObject result = new JSONObject();
		JSONArray ar = new JSONArray();
		try {
			if (title != null) {
				result.put("title", title);
			}
			result.put("url", url);
			result.put("isSecure", isSecureContent);
			result.put("isTrusted", isTrusted);
			result.put("historySize", historyPosition);
			ar.put(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		fireEvent("updatePageProgressInfo", ar);
	}

	/**
	 * Copies the queued events into an array in arrival order and posts them as one batch, so the
	 * caller can clear the list right afterwards.
	 */
	private void fireBufferedEvents(LinkedList<NamedJsonArray> events) {
		if (events != null && events.size() > 0) {
			NamedJsonArray[] buffer = new NamedJsonArray[events.size()];
			int i = 0;
			for (NamedJsonArray j : events) {
				buffer[i] = j;
				i += 1;
			}
			postEvents(buffer);
		}
	}

	/**
	 * new Handler() binds to the calling thread's Looper, so this must run on a looper thread. The
	 * events are delivered by JavaScriptRunner after the current message finishes, not inline.
	 */
	private void postEvents(NamedJsonArray... data) {
		new Handler().post(new JavaScriptRunner(this, data));
	}

	/**
	 * Applies the pending margins only for "content" views held by a WebViewContainerFragment.
	 * webViewType must be non-null at this point.
	 */
	public void setMargins() {
		if (this.fragment != null && (this.fragment instanceof WebViewContainerFragment)) {
			if (this.webViewType.equalsIgnoreCase("content")) {
				((WebViewContainerFragment) this.fragment).applyPendingMargins();
			}
		}
	}

	/**
	 * Assumes the layout params are RelativeLayout params. Each margin is converted with
	 * scaleToDensity and the current displayDensity before the params are set again.
	 */
	public void setNativeMargins(int left, int top, int right, int bottom) {

		RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) this.getLayoutParams());

		// scale the given margins for the device
		params.topMargin = AppUtils.scaleToDensity(top, SGActivityAbstract.displayDensity);
		params.leftMargin = AppUtils.scaleToDensity(left, SGActivityAbstract.displayDensity);
		params.rightMargin = AppUtils.scaleToDensity(right, SGActivityAbstract.displayDensity);
		params.bottomMargin = AppUtils.scaleToDensity(bottom, SGActivityAbstract.displayDensity);

		this.setLayoutParams(params);
	}

	/**
	 * method Checking the existence of libTelbero in the HTML template
	 */
	public final void onPageLoadCompleted() {
		// On KitKat and later, every view type evaluates the library element's src, and
		// LibCheckCallback receives the result. Older versions check only "content" views: they
		// send a true or false presence message through the bridge interface or the console, and
		// handleJsLogMessage parses it into libIsDefined.
		if (SGActivityAbstract.isSdkVersionAtLeast(Build.VERSION_CODES.KITKAT)) {

			super.evaluateJavascript(
					"document.getElementById('libshopgate') && " +
							"document.getElementById('libshopgate').src",
					new LibCheckCallback(this));
		} else {
			if (this.webViewType.equalsIgnoreCase("content")) {
				if (legacyApi) {
					String script =
							"var lib = document.getElementById('libshopgate'); if(typeof(lib) != 'undefined' && lib != null) {SGJSInterface.evaluateJavaScriptMessage('hasLibTelbero:' + 'true'); } else {SGJSInterface.evaluateJavaScriptMessage('hasLibTelbero:' + 'false') }";

					callJavaScript(script);
				} else {
					String script = "var lib = document.getElementById('libshopgate'); if(typeof(lib) != 'undefined' && lib != null) { window.console.log('hasLibTelbero:' + 'true'); } else { window.console.log('hasLibTelbero:' + 'false') }";
					callJavaScript(script);
				}
			}
		}
	}

	/**
	 * asks the page for its rendered height and, if requested, its width.
	 */
	public final void requestWebViewSize(boolean widthNeeded) {

		if (SGActivityAbstract.isSdkVersionAtLeast(Build.VERSION_CODES.KITKAT)) {
			super.evaluateJavascript(
					"document.getElementsByTagName('html')[0].offsetHeight",
					new HeightCallback(this));
			if (widthNeeded) {
				super.evaluateJavascript(
						"document.getElementsByTagName('html')[0].offsetWidth",
						new WidthCallback(this));
			}
		} else {
			if (legacyApi) {
				String script = "SGJSInterface.evaluateJavaScriptMessage('webViewHeight:'+document.getElementsByTagName('html')[0].offsetHeight)";
				callJavaScript(script);
			} else {
				String script = "window.console.log('webViewHeight:'+document.getElementsByTagName('html')[0].offsetHeight)";
				callJavaScript(script);
			}

			if (widthNeeded) {
				if (legacyApi) {
					String script = "SGJSInterface.evaluateJavaScriptMessage('webViewWidth:'+document.getElementsByTagName('html')[0].offsetWidth)";
					callJavaScript(script);
				} else {
					String script = "window.console.log('webViewWidth:'+document.getElementsByTagName('html')[0].offsetWidth)";
					callJavaScript(script);
				}
			}

		}
	}

	/**
	 * runs the given script by loading it as a javascript: URL
	 */
	public final void callJavaScript(String javaScript) {
		if (javaScript != null) {
			if (!deallocated) {
				String urlScript = "javascript:" + javaScript;
				super.loadUrl(urlScript);
			} else {
				Log.w(this.tag, "callJavaScript/webview is mIsDeAllocated, can not call the given javaScript: " + javaScript);
			}
		} else {
			Log.w(this.tag, "callJavaScript/the given javascript is null!");
		}
	}

	/**
	 * build the js-method for one {@link NamedJsonArray}
	 */
	protected static String buildEventScript(String eventName, JSONArray dataJson) {

		if (eventName != null) {
			if (dataJson == null) {
				return "SGEvent.__call(\"" + eventName + "\")";
			} else {
				return "SGEvent.__call(\"" + eventName + "\"," + dataJson.toString() + ")";
			}
		}
		return "";
	}

	public void setVisibility(int visibility, boolean manualSetVisibility) {
		// Only the manual path removes and then re-adds layoutListener, which keeps exactly one
		// registration however often it is called. It also requests focus and fires viewWillAppear
		// or viewWillDisappear with [0] before the visibility is applied.
		if (manualSetVisibility) {

			ViewTreeObserver viewTreeObserver = this.getViewTreeObserver();
			if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
				// The layout listener is added once, however often the visibility is set by hand;
				// removeLayoutListener takes it off again when the view is destroyed.
				removeLayoutListener();
				viewTreeObserver.addOnGlobalLayoutListener(this.layoutListener);
			}
			requestFocus();
			if (visibility == View.VISIBLE) {
				fireIntegerEvent("viewWillAppear", new Integer[] {0});
			} else if (visibility == View.GONE || visibility == View.INVISIBLE) {
				fireIntegerEvent("viewWillDisappear", new Integer[] {0});
			}
			super.setVisibility(visibility);
		} else {
			super.setVisibility(visibility);
		}
	}

	/**
	 * Dispatches on the message prefix. The substring offsets 14 and 13 are the lengths of
	 * "webViewHeight:" and "webViewWidth:", so "webViewHeight:640" yields 640. A non-numeric value
	 * throws NumberFormatException, which is caught and logged.
	 */
	public final void handleJsLogMessage(String receivedString) {

		if (receivedString != null) {
			if (receivedString.startsWith("webViewHeight:")) {
				try {
					this.setWebViewHeight(Integer.valueOf(receivedString.substring(14)));
				} catch (RuntimeException e) {
					e.printStackTrace();
					Log.w(this.tag, "error setting new webView height: " + e.getMessage());
				}
			} else if (receivedString.startsWith("webViewWidth:")) {
				try {
					this.setWebViewWidth(Integer.valueOf(receivedString.substring(13)));
				} catch (RuntimeException e) {
					e.printStackTrace();
					Log.w(this.tag, "error setting new webView width: " + e.getMessage());
				}
			} else if (receivedString.startsWith("hasLibTelbero:")) {
				// In the false case, activity.handleOnLoad runs before the flag is stored. Margins
				// are applied in all three cases, including when the message matches neither form.
				if (receivedString.contains("hasLibTelbero:true")) {
					setLibIsDefined(true);
				} else if (receivedString.contains("hasLibTelbero:false")) {
					this.activity.handleOnLoad(this);
					setLibIsDefined(false);
				}
				this.setMargins();
			} else if (receivedString.startsWith("webViewBackgroundColor:")) {
				String color = receivedString.substring(23, receivedString.length());

				color = new StringBuilder().append("\"").append(color).append("\"").toString();
			}
		}
	}

	/*
	 * Check the height and update the layout parameters (height) accordingly
	 */
	public void setWebViewHeight(int newHeight) {
		try {

			if (this.webViewType.equalsIgnoreCase("menuBar")) {
				// store the height on the activity before the layout is updated
				activity.setMenuBarHeight(newHeight);
			}

			if (this.fragment != null && (this.fragment instanceof WebViewContainerFragment)) {
				((WebViewContainerFragment) this.fragment).setTopMargin(newHeight);
			}

			// normalize the height value for the device's density
			newHeight = AppUtils.scaleToDensity(newHeight, SGActivityAbstract.displayDensity);
			if (newHeight >= 0) {
				if (newHeight != this.lastHeight) {
					this.lastHeight = newHeight;
					this.getLayoutParams().height = this.lastHeight;
					this.requestLayout();
					ViewGroup vg = (ViewGroup) this.getParent();
					if (vg != null) {
						vg.getLayoutParams().height = this.lastHeight;
						vg.requestLayout();
					}
				}
			} else {
				Log.w(this.tag, "newHeight is invalid < 0");
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			Log.w(this.tag, "error setting new webView height: " + e.getMessage());
		}
	}

	/**
	 * Same flow as setWebViewHeight without the menu-bar and fragment steps. The scaled width is
	 * compared with webViewWidth and applied to this view and its parent only when it changed.
	 */
	public void setWebViewWidth(int newWidth) {
		try {
			// normalize the width value for the device's density
			newWidth = AppUtils.scaleToDensity(newWidth, SGActivityAbstract.displayDensity);
			if (newWidth >= 0) {

				if (newWidth != this.webViewWidth) {
					this.webViewWidth = newWidth;
					this.getLayoutParams().width = this.webViewWidth;
					this.requestLayout();
					ViewGroup vg = (ViewGroup) this.getParent();
					if (vg != null) {
						vg.getLayoutParams().width = this.webViewWidth;
						vg.requestLayout();
					}
				}
			} else {
				Log.w(this.tag, "newWidth is invalid < 0");
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			Log.w(this.tag, "error setting new webView width: " + e.getMessage());
		}
	}

	/**
	 * Replaces the map, which may be null. For the key "backgroundMenuWidth", the value is parsed
	 * as the width; parseInt runs outside any try, so a non-numeric value propagates. The status
	 * bar height, 0 when the system dimen is not found, is converted back with scaleFromDensity
	 * and sent as the top inset.
	 */
	public void setViewProperties(HashMap<String, String> properties) {
		this.viewProperties = properties;
		if (this.viewProperties != null) {
			Iterator<String> i = this.viewProperties.keySet().iterator();
			while (i.hasNext()) {
				String k = i.next();
				if (k.equals("backgroundMenuWidth")) {
					setWebViewWidth(Integer.parseInt(this.viewProperties.get(k)));

					// send the system status bar height as top inset to the page
					final int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
					int statusBarSize = 0;
					if (resourceId > 0) {
						statusBarSize = getResources().getDimensionPixelSize(resourceId);
					}
					sendPageInsets(0, AppUtils.scaleFromDensity((float) statusBarSize, (float) SGActivityAbstract.displayDensity), 0, 0);
				}
			}
		}
	}

	public void setOnPageFinishedAsCalled() {
		// pageFinished is set first, so the pageContext event below is posted directly instead of
		// buffered. It reaches the Handler queue before the buffered batch, so the page receives
		// it first.
		this.pageFinished = true;
		final String webViewTypeString = this.webViewType;

		// Only these four view types receive pageContext. It always carries type and cached; src,
		// baseUrl, identifier and tab are added only when the matching value is non-blank.
		if (webViewTypeString.equalsIgnoreCase("content") || webViewTypeString.equalsIgnoreCase("menuBar")
				|| webViewTypeString.equalsIgnoreCase("navigationBar") || webViewTypeString.equalsIgnoreCase("backgroundMenu")) {

			final boolean isCached = this.cached;
			final String pageId = this.pageIdentifier;
			final String baseUrl = this.baseUrl;
			final JSONArray ar = new JSONArray();
			JSONObject pageContext = new JSONObject();
			try {

				pageContext.put("type", webViewTypeString);

				pageContext.put("cached", isCached);

				if (pageId != null && pageId.trim().length() > 0) {
					String pageID = pageId;
					// For example, "home" becomes "sgapi:home", while "sgapi:home" is left
					// unchanged.
					if (!pageID.contains("sgapi")) {
						pageID = "sgapi:" + pageId;
					}
					pageContext.put("src", pageID);
				}

				if (baseUrl != null && baseUrl.trim().length() > 0) {
					pageContext.put("baseUrl", baseUrl);
				}

				if (webViewTypeString.equalsIgnoreCase("backgroundMenu")
						|| webViewTypeString.equalsIgnoreCase("navigationBar")) {
					if (this.identifier != null && this.identifier.trim().length() > 0) {
						pageContext.put("identifier", this.identifier);
					}
				}

				if (webViewTypeString.equalsIgnoreCase("content")) {
					final String navigationStackTarget = this.getNavigationStackTarget();
					if (navigationStackTarget != null && navigationStackTarget.trim().length() > 0) {
						pageContext.put("tab", navigationStackTarget);
					}
				}

				ar.put(pageContext);
				fireEvent("pageContext", ar);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// The buffer is flushed and cleared only while the activity is not finishing. Otherwise
		// the events stay queued and a warning is logged.
		if (this.bufferedEvents.size() > 0) {
			// check here that WebView has no pending SGEvents, and execute
			if (!this.activity.isFinishing() && this.bufferedEvents != null) {
				this.fireBufferedEvents(this.bufferedEvents);
				this.bufferedEvents.clear();
			} else {
				Log.w(this.tag, "can not execute SGEvents from buffer.");
			}
		}
	}

	/**
	 * Before the page finishes, a non-null event is queued when the buffer exists. Afterwards the
	 * event is posted at once.
	 */
	public final void sendEvent(NamedJsonArray event) {
		if (this.pageFinished) {
			this.postEvents(event);
		} else {
			if (event != null && this.bufferedEvents != null) {
				this.bufferedEvents.add(event);
			}
		}
	}

	/**
	 * The counter methods share the instance lock with the listener methods.
	 */
	public final synchronized void incrementCommandCounter() {
		this.commandCounter++;
	}

	public final synchronized int getCommandCounter() {
		return this.commandCounter;
	}

	private synchronized void resetCommandCounter() {
		this.commandCounter = 0;
	}

	/**
	 * The view is first removed from the event registry and the manager, then all listeners and
	 * the layout listener are cleared. After that it is detached on the UI thread and a
	 * DestroyTimer is started with this view.
	 */
	public final void destroyWebView() {
		WebViewEventRegistry.getInstance().unregisterWebView(this);
		WebViewManager.getInstance(activity).removeWebView(this);
		this.clearHttpErrorListeners();
		this.clearLoadListeners();
		this.clearPageListeners();
		this.clearEventListeners();
		this.removeLayoutListener();
		this.activity.runOnUiThread(new DetachViewRunnable(this));

		final DestroyTimer destroyTimer = new DestroyTimer(this, 3000L, 3001L);
		destroyTimer.start();
	}

	/**
	 * Package-private. Once it is set to true, loadDataWithBaseURL and callJavaScript stop
	 * reaching the WebView.
	 */
	final void prepareForDestroy(boolean deallocated) {
		this.deallocated = deallocated;
	}

	/**
	 * Only the NONE, HARDWARE and SOFTWARE constants are applied, each with a null paint; any
	 * other value is only logged with this view's id.
	 */
	public void setLayerType(int layerType) {
		switch (layerType) {
			case View.LAYER_TYPE_NONE:
				setLayerType(layerType, null);
				break;
			case View.LAYER_TYPE_HARDWARE:
				setLayerType(layerType, null);
				break;
			case View.LAYER_TYPE_SOFTWARE:
				setLayerType(layerType, null);
				break;
			default:
				Log.w(this.tag, new StringBuilder().append("setLayerType() for sgWebView with id: '")
						.append(this.webViewId)
						.append("' is not given...").toString());
				break;
		}
	}

	public void setLayerType() {
		// On API 11 and later the layer type is LAYER_TYPE_NONE. Earlier versions skip the call,
		// because setLayerType requires API 11.
		if (SGActivityAbstract.isSdkVersionAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
			if (SGActivityAbstract.isSdkVersionAtLeast(Build.VERSION_CODES.KITKAT)) {
				setLayerType(View.LAYER_TYPE_NONE);
			} else {
				setLayerType(View.LAYER_TYPE_NONE);
			}
		}
	}

	/**
	 * Once called, the translation stays switched on for every later draw; nothing in this class
	 * switches it off.
	 */
	public void setCanvasHeight(int canvasHeight) {
		this.canvasHeight = canvasHeight;
		this.canvasTranslated = true;
	}

	@Override
	public void draw(Canvas canvas) {
		SGActivityAbstract.isLibraryAvailable();
		// Shifts the canvas down by canvasHeight pixels before the WebView draws, so the whole
		// content is offset.
		if (this.canvasTranslated) {
			canvas.translate(0, this.canvasHeight);
		}
		super.draw(canvas);
	}
}
