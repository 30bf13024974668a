package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telbero.android.lib.AnimationResIds;
import com.telbero.android.lib.LayoutResIds;
import com.telbero.android.lib.RawResIds;
import com.telbero.android.lib.StyleableResIds;
import com.telbero.android.lib.ViewResIds;
import com.telbero.android.lib.controller.Interface.ControllerMarker;
import com.telbero.android.lib.controller.Interface.WebViewListener;
import com.telbero.android.lib.controller.WebViewEventRegistry;
import com.telbero.android.lib.controller.WebViewManager;
import com.telbero.android.lib.controller.util.AppUtils;
import com.telbero.android.lib.controller.util.DataUtils;
import com.telbero.android.lib.core.cache.WebStorageEntry;
import com.telbero.android.lib.core.cache.sqlite.SqliteWebCache;
import com.telbero.android.lib.core.event.ResourceCache;
import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;

public class SGSplashScreenContainer extends RelativeLayout implements
		HtmlPatterns, ControllerMarker, WebViewListener {

	final String tag = getClass().getSimpleName();
	private Context context;
	private boolean visible = true;
	/**
	 * Subtracted from the density-independent display height to get the splash content offset.
	 */
	private static int SPLASH_OFFSET = 34;
	private ResourceCache settings;
	ViewGroup parent;

	int splashResId = -1;

	SGWebView webView;
	ImageView imageView;

	SGActivityAbstract activity;

	public SGSplashScreenContainer(Context context) {
		super(context);
		init(context);
	}

	public SGSplashScreenContainer(Context context, AttributeSet attrs) {
		super(context, attrs);

		// get xml config
		TypedArray value = context.obtainStyledAttributes(attrs,
				StyleableResIds.SGSplashScreenContainer);
		if (value != null) {
			// -1 means no splash resource was set in XML.
			splashResId = value.getResourceId(0, -1);
			value.recycle();
		}
		init(context);
	}

	public SGSplashScreenContainer(Context context, AttributeSet attrs,
			int defStyle) {

		super(context, attrs, defStyle);

		TypedArray value = context.obtainStyledAttributes(attrs,
				StyleableResIds.SGSplashScreenContainer, defStyle, 0);
		if (value != null) {
			splashResId = value.getResourceId(0, -1);
			value.recycle();
		}

		init(context);
	}

	private void init(Context context) {

		if (context != null) {

			// get context
			this.context = context;

			if (context instanceof SGActivityAbstract) {
				activity = (SGActivityAbstract) context;
			}

			View.inflate(this.context,
					LayoutResIds.sg_splashscreen_container, this);

			webView = (SGWebView) this.findViewById(ViewResIds.wvSplashScreen);

			// add webview and set associated data
			webView = WebViewManager.getInstance(activity).addWebView(webView,
					"splashScreen", null, null);

			webView.setVerticalScrollBarEnabled(false);
			webView.setHorizontalScrollBarEnabled(false);
			webView.setVisibility(View.VISIBLE, false);

			// get handle to web resource cache
			settings = SqliteWebCache.getInstance(activity);

			// add listener for initial load from api
			registerListeners();

			// fetch webcache entry
			WebStorageEntry webStorage = settings.findWebStorage(
					"splashScreenSource", null);

			// get splash screen source path
			String source = null;
			if (webStorage != null) {
				source = webStorage.value;
			}

			// A cached source takes precedence; otherwise the bundled default page is used.
			if (source != null) {

				// show splash from settings
				Log.d(tag, "show splashscreen container: source was found");

				// load splash screen from settings data
				activity.loadPageInView(webView, source);
			} else {

				// show default splash screen

				Log.d(tag,
						"show defaultsplashscreen: source = null or empty string");

				// Heights are converted to density-independent units. For example, 800 dp minus 34
				// minus 25 gives an offset of 741.
				int displayHeight = AppUtils.scaleFromDensity(
						(float) SGActivityAbstract.deviceHeight, (float)
						SGActivityAbstract.displayDensity);
				int statusBarHeight = AppUtils.scaleFromDensity(
						(float) SGActivityAbstract.statusBarHeight, (float)
						SGActivityAbstract.displayDensity);

				// offset appended to the page content: display height minus
				// the splash offset and the status bar height
				int webContentOffset = displayHeight - SPLASH_OFFSET
						- statusBarHeight;

				// set offset
				webView.sendSplashScreenProgressOffset(webContentOffset);

				// make background transparent
				webView.setBackgroundColor(Color.TRANSPARENT);

				// get file content as string
				String strDefaultScreen = DataUtils
						.readAsString(getResources().openRawResource(RawResIds.defaultsplashscreen));

				if (strDefaultScreen != null) {
					// load default splash screen
					webView.loadDataWithBaseURL(
							"file:///android_res/raw/defaultsplashscreen.html",
							strDefaultScreen, "text/html", "utf-8", null);
				} else {
					Log.w(tag,
							"cant read defaultsplashscreen content.");
				}
			}

			imageView = (ImageView) this
					.findViewById(ViewResIds.ivSplashScreen);

			// activate visibility
			imageView.setVisibility(View.VISIBLE);

			imageView.post(new SplashImageScaler(this));
		}
	}

	/**
	 * Hides the splash screen if visible.
	 */
	public final void hideSplash() {

		// send splashscreen finished event
		webView.sendSplashScreenFinished();

		visible = false;

		// delete this wrapper
		if (!activity.isFinishing()) {
			// Hiding is deferred to a timer; visible is cleared before it starts so that
			// onWebViewLoaded no longer re-shows the web view.
			new SplashCountDownTimer(this, 1L, 2L, this).start();
		}
	}

	public void setSplashScreen(SGWebView webView, String source) {

		// set splash screen source
		if (SGCommand.isValidAttributeValue(source)) {
			// add listener for initial load from api
			registerListeners();

			// save new splash screen url
			WebStorageEntry webStorage = new WebStorageEntry(source, 0L);

			// save settings
			settings.putWebStorage("splashScreenSource", webStorage);

			if (activity.isApiUrl(source)) {
				// load api page through the activity
				activity.loadPageInView(this.webView, source);
			} else {
				this.webView.loadUrl(source);
			}

			// show if visible
			showIfVisible();
		}
	}

	public final void showSplash() {
		visible = true;
		showIfVisible();
	}

	private void showIfVisible() {
		if (visible) {
			// The container is re-attached to the stored parent only when detached, which avoids
			// adding it twice.
			if (parent != null) {
				if (this.getParent() == null) {
					parent.addView(this);
				}
			}
			setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onWebViewLoaded(SGWebView attachedWebView) {
		if (activity != null && !activity.isFinishing()) {

			// error check
			if (attachedWebView != null && attachedWebView == webView) {

				if (visible) {
					webView.requestFocus();
					// Toggling GONE then VISIBLE forces the web view to redraw after it attaches,
					// but only while the splash is still wanted.
					webView.setVisibility(View.GONE);
					webView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	// post the SplashParentRemover on the UI thread
	protected final void showOnUiThread() {
		// Below API 11 the remover is never posted.
		if (SGActivityAbstract
				.isSdkVersionAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
			// run in ui thread => android 3.0+
			activity.runOnUiThread(new SplashParentRemover(this));
		}
	}

	public final void fadeOut(View parent) {

		if (parent != null && activity != null && !activity.isFinishing()) {
			Animation fadeOut = AnimationUtils.loadAnimation(activity,
					AnimationResIds.sg_fade_out);
			// A fade of 750 ms. The listener receives the parent to remove when the animation
			// ends.
			fadeOut.setDuration(750L);
			fadeOut.setAnimationListener(new SplashAnimationListener(this,
					parent));
			parent.startAnimation(fadeOut);
		}
	}

	protected final void destroyWebView() {
		if (webView != null) {
			// remove listeners from webview instance
			webView.removeHttpErrorListener(this);
			webView.removeLoadListener(this);
			webView.removeLayoutListener();

			// remove from common event registry
			WebViewEventRegistry.getInstance().unregisterWebView(webView);
		}
	}

	/**
	 * Register required listeners.
	 */
	private void registerListeners() {
		if (webView != null) {
			// add listener
			webView.addHttpErrorListener(this);
			webView.addLoadListener(this);
		}
	}
}
