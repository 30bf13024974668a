package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbero.android.lib.LayoutResIds;
import com.telbero.android.lib.ViewResIds;
import com.telbero.android.lib.controller.Interface.ControllerMarker;
import com.telbero.android.lib.controller.Interface.WebViewListener;
import com.telbero.android.lib.controller.WebViewManager;
import com.telbero.android.lib.controller.util.AppUtils;
import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.SGFragment;
import com.telbero.android.lib.view.custom.SGWebView;

/**
 * Container holding a single SGWebView together with a loading overlay.
 * <p>
 * <h1 style="color:red">DON'T MODIFY THIS CLASS!</h1>
 * 
 */
public class SGSimpleWebViewContainer extends RelativeLayout implements
		HtmlPatterns, ControllerMarker, WebViewListener {

	/**
	 * Visible or not.
	 */
	private boolean visible;

	private Context context;

	/**
	 * Safe flag to detect if this sgwebview container should show the initial
	 * loading icon.
	 */
	private boolean showLoading = false;

	/**
	 * Initial loading container wrapper.
	 */
	private ViewGroup loadingWrapper;

	/**
	 * Initial loading.
	 */
	private TextView loadingText;

	protected SGWebView webView;
	protected SGActivityAbstract activity;
	protected SGFragment fragment = null;

	private String source;

	/**
	 * This variable holds a string, used to tag the log messages.
	 */
	protected String logTag;

	/**
	 * Constructor of class SGSimpleWebViewContainer.
	 * 
	 * @param context
	 */
	public SGSimpleWebViewContainer(Context context) {
		// This constructor does not call setIsVisible, so visible keeps its default of false.
		super(context);
		logTag = getClass().getSimpleName();
		init(context);
	}

	/**
	 * Constructor of class SGSimpleWebViewContainer.
	 * 
	 * @param context
	 * @param attrs
	 */
	public SGSimpleWebViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		logTag = getClass().getSimpleName();
		init(context);
		setIsVisible(false);
	}

	/**
	 * Constructor of class SGSimpleWebViewContainer.
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public SGSimpleWebViewContainer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		logTag = getClass().getSimpleName();
		init(context);
		setIsVisible(false);
	}

	/**
	 * This constructor is used in an instance of the activity.
	 * 
	 * @param context
	 *            Activity instance, that is used to create the webview.
	 * @param showInitialLoading
	 *            If true, loading will be shown, false otherwise.
	 */
	public SGSimpleWebViewContainer(SGFragment parentInstance, Context context,
			boolean showInitialLoading) {
		// showLoading and fragment must be set before init, which reads both.
		super(context);
		logTag = getClass().getSimpleName();
		showLoading = showInitialLoading;
		fragment = parentInstance;
		init(context);
		setIsVisible(false);
	}

	/**
	 * <h1><b>Called in a SGActivityContainer! Do not call this method from
	 * your code!</b></h1>
	 * <p>
	 * Sets the visibility status of this container.
	 * 
	 * @param isVisible
	 *            Visible or not.
	 */
	public void setIsVisible(boolean isVisible) {
		visible = isVisible;
	}

	/**
	 * <h1><b>Called in a SGActivityContainer! Do not call this method from
	 * your code!</b></h1>
	 * <p>
	 * Returns the visibility status of this container.
	 * 
	 * @return Visible or not.
	 */
	public final boolean isBarVisible() {
		return visible;
	}

	/**
	 * <h1><b>Called in a SGActivityContainer! Do not call this method from
	 * your code!</b></h1>
	 * <p>
	 * Release the webview instance of this logical container.
	 */
	public final void releaseWebView() {
		if (webView != null) {
			webView.destroyWebView();
			webView = null;
		}
	}

	/**
	 * <h1><b>Called in a SGActivityContainer! Do not call this method from
	 * your code!</b></h1>
	 * <p>
	 * Loads the source of the webview.
	 */
	public final void loadSource(Bundle extras) {

		if (extras != null) {

			// Without a "src" key nothing loads and no listeners are added.
			if (extras.containsKey("src")) {

				source = extras.getString("src");

				// set source
				webView.setSource(source);

				// set additional data if NavigationBarContainer
				if (this instanceof SGNavigationBarContainer) {
					// Picks the identifier key by subclass: "targetTab" for the navigation bar,
					// "targetMenu" for the background menu, none otherwise.
					webView.setIdentifier(extras.getString("targetTab"));
				} else if (this instanceof SGBackgroundMenuContainer) {
					webView.setIdentifier(extras.getString("targetMenu"));
				} else {
					webView.setIdentifier(null);
				}

				// add listener
				if (webView != null) {
					// These listeners stay registered until onWebViewLoaded removes them after the
					// first attach.
					webView.addHttpErrorListener(this);
					webView.addLoadListener(this);
				}

				// telbero api call
				if (activity.isApiUrl(source)) {
					// load api page through the activity
					activity.loadPageInView(webView, source);
				} else {
					// load web page
					webView.loadUrl(source);
				}
			} // extras do contains the source node
		} // extras given
	}

	/**
	 * Initializes some data and sets the reference to the contained WebView
	 * instance.
	 * 
	 * @param context
	 *            Activity or View instance, that is used to create the WebView.
	 */
	private void init(Context context) {
		this.context = context;

		// For any other context, activity stays null and WebViewManager receives null.
		if (context instanceof SGActivityAbstract) {
			activity = (SGActivityAbstract) context;
		}

		View.inflate(this.context, LayoutResIds.sg_webview_container_simple,
				this);

		webView = (SGWebView) this.findViewById(ViewResIds.wvMain);

		FrameLayout.LayoutParams containerParams = null;

		// set size of container
		if (this instanceof SGNavigationBarContainer) {

			// add webview and set associated data
			webView = WebViewManager.getInstance(activity).addWebView(webView,
					"navigationBar", fragment, source);

			// A fixed 50 dp bar height, scaled to pixels by display density.
			containerParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					AppUtils.scaleToDensity(
							50,
							SGActivityAbstract.displayDensity));

			// hide scrollbars
			webView.setHorizontalScrollBarEnabled(false);
			webView.setVerticalScrollBarEnabled(false);
		} else if (this instanceof SGMenuBarContainer) {

			// add webview and set associated data
			webView = WebViewManager.getInstance(activity).addWebView(webView,
					"menuBar", fragment, source);

			containerParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					AppUtils.scaleToDensity(
							50,
							SGActivityAbstract.displayDensity));

			// hide scrollbars
			webView.setHorizontalScrollBarEnabled(false);
			webView.setVerticalScrollBarEnabled(false);
		} else if (this instanceof SGBackgroundMenuContainer) {

			// add webview and set associated data
			webView = WebViewManager.getInstance(activity).addWebView(webView,
					"backgroundMenu", fragment, source);

			// The background menu fills its parent in both directions.
			containerParams = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			webView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
		}

		// A plain container keeps the layout params it already has.
		if (containerParams != null) {
			this.setLayoutParams(containerParams);
		}

		loadingWrapper = (ViewGroup) this.findViewById(ViewResIds.rlLoadingWrapper);
		loadingText = (TextView) this.findViewById(ViewResIds.tvLoadingText);

		// set text
		if (activity != null) {
			loadingText.setText(activity.getLocalizedString("dataIsLoading"));
		}

		// activate loading if necessary
		if (showLoading) {
			loadingWrapper.setVisibility(View.VISIBLE);
		} else {
			loadingWrapper.setVisibility(View.GONE);
		}
	}

	// //////////////////////////////////////////////////////////////////////
	// webview listener
	// //////////////////////////////////////////////////////////////////////

	@Override
	public final void onWebViewLoaded(SGWebView attachedWebView) {
		// Nothing runs once the activity is finishing.
		if (activity != null && !activity.isFinishing()) {

			// error check - check global webview
			if (attachedWebView == webView) {

				// request webview size
				if (this instanceof SGNavigationBarContainer) {
					webView.requestWebViewSize(false);
				} else if (this instanceof SGMenuBarContainer) {
					webView.requestWebViewSize(true);
				}

				// remove registered listeners from webview instance
				if (webView != null) {
					webView.removeHttpErrorListener(this);
					webView.removeLoadListener(this);
					webView.removeLayoutListener();
				}

				// set transparent background
				attachedWebView.setBackgroundColor(Color.TRANSPARENT);

				// remove loading animation if necessary
				if (loadingWrapper.getVisibility() == View.VISIBLE) {
					loadingWrapper.setVisibility(View.GONE);
				}

				// set visibility
				attachedWebView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Changes the container visibility first, then hands the same value and animation flag to the
	 * web view.
	 */
	public void setVisibility(int visibility, boolean animated) {
		setVisibility(visibility);

		if (webView != null) {
			webView.setVisibility(visibility, animated);
		}
	}

	/**
	 * Gets the reference to the SGWebView embedded in this bar container.
	 * 
	 * @return the SGWebView instance, containing the menu bar data
	 */
	public final SGWebView getWebView() {
		return webView;
	}

	/**
	 * Animates the view of this SGWebViewContainer instance.
	 * 
	 * @param fadeIn
	 *            Whether to show or hide the view
	 * @param animationId
	 *            The animation resource to play, or -1 to change the
	 *            visibility directly
	 */
	public final void animateVisibility(boolean fadeIn, int animationId) {
		// -1 is a sentinel that skips the animation resource and applies the visibility at once.
		if (animationId == -1) {
			if (fadeIn) {
				setVisibility(View.VISIBLE, true);
			} else {
				setVisibility(View.GONE, true);
			}
		} else {
			Animation animation = AnimationUtils.loadAnimation(activity,
					animationId);
			animation.setAnimationListener(new SimpleWebViewAnimationListener(
					this, fadeIn));
			// The view is made visible even when fading out so the animation can be seen. The
			// listener is expected to set the final state.
			setVisibility(View.VISIBLE, false);
			startAnimation(animation);
		}
	}
}
