package com.telbero.android.lib.controller;

import android.util.Log;

import com.telbero.android.lib.core.event.TrackingListener;
import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * {@code TrackingListener} implementation that keeps the registered {@code SGWebView} instances
 * per page id and loads the page content into them once it is available.
 */
public class WebViewRegistry implements HtmlPatterns, TrackingListener {

  /** Volatile singleton for usage in multi-threaded applications. */
  private static volatile WebViewRegistry instance;

  /** Reference to the activity. */
  private static SGActivityAbstract activity;

  /** Tag for logging. */
  private String        logTag = getClass().getSimpleName();
  /** The reference map that contains all pages and the associated webViews. */
  private HashMap<String, ArrayList<SGWebView>> webViewsByPageId = new HashMap<String, ArrayList<SGWebView>>();

  /**
   * Private standard constructor. Private in order to prevent instantiation from external classes
   * storing the reference to the activity, therefore no application context should be passed, since
   * operations in this class include UI. To initialize the singleton the activity needs to be given
   * to {@link #getInstance(SGActivityAbstract)}.
   */
  private WebViewRegistry() {
  }

  /**
   * Standard public singleton method for instance retrieval. When activity is not <code>null</code>
   * the class once initialized holds a reference.
   * 
   * @param activity The reference to the activity.
   * @return The service instance.
   */
  public static WebViewRegistry getInstance(SGActivityAbstract activity) {
    // A null activity keeps the previously stored one, so callers without an activity can still
    // get the instance.
    if (activity != null) {
      WebViewRegistry.activity = activity;
    }
    // Double-checked locking; the volatile field makes the instance fully visible to other threads
    // once it is set.
    if (instance == null) {
      synchronized (WebViewRegistry.class) {
        if (instance == null) {
          instance = new WebViewRegistry();
        }
      }
    }
    return instance;
  }

  /*
   * (non-Javadoc)
   * @see com.telbero.android.lib.core.event.TrackingListener#onResult(java.lang.String,
   * java.lang.Object, long)
   */
  @Override
  public final void onResult(String key, Object value, long duration) {
    // The activity stored here is passed on, so the bridge is bound to the most recent non-null
    // activity.
    CommandBridge.getInstance(activity).onResult(key, value, duration);
  }

  /*
   * (non-Javadoc)
   * @see
   * com.telbero.android.lib.core.event.TrackingListener#onPageLoaded(java.lang.String,
   * java.lang.String, java.lang.String, boolean)
   */
  @Override
  public final void onPageLoaded(final String pageId, final String baseUrl, final String data,
      final boolean cached) {
    // Only views registered before the page data arrives are notified; later registrations wait
    // for another event.
    final ArrayList<SGWebView> webViews = webViewsByPageId.get(pageId);

    /* Notify all associated WebViews for the page id. */
    if (webViews != null) {
      for (SGWebView webViewInternal : webViews) {
        webViewInternal.setPageIdentifier(pageId);
        webViewInternal.setBaseUrl(baseUrl);
        webViewInternal.setCached(cached);

        /* The splash screen only loads cached content. */
        if (webViewInternal.getWebViewType().equals("splashScreen")
            && !cached) {
          // The page data is still applied to the view's state, but uncached content is never
          // loaded into a splash screen.
          continue;
        }
        webViewInternal.loadDataWithBaseURL(baseUrl, data, "text/html", "utf-8", null);
      }
      // The entry is removed after one delivery, so each registration receives page content only
      // once.
      webViewsByPageId.remove(pageId);
    }
  }

  /*
   * (non-Javadoc)
   * @see com.telbero.android.lib.core.event.TrackingListener#onDataResponse(java.lang.String, int,
   * java.lang.String, java.lang.String)
   */
  @Override
  public final void onDataResponse(String responseCallback, int responseCode, String command,
      String data) {
    // The callback is expected as "<webViewId>:<command>", for example "42:getCart" gives id 42
    // and command getCart.
    String[] split = responseCallback.split(":");

    // Anything other than exactly one colon is dropped silently.
    if (split == null || split.length != 2) {
      return;
    }

    final String webViewUniqueIdentifer = split[0];
    final String cmd = split[1];

    // Response order is command, response code, command name, data; the receiving side reads the
    // entries by position.
    JSONArray dataResponse = new JSONArray();
    dataResponse.put(cmd);
    dataResponse.put(responseCode);
    dataResponse.put(command);
    dataResponse.put(data);

    // A non-numeric id makes parseLong throw NumberFormatException.
    SGWebView webView =
        WebViewManager.getInstance(activity).getWebView(Long.parseLong(webViewUniqueIdentifer));
    if (webView != null) {
      webView.sendDataResponse(dataResponse);
    } else {
      Log.w(logTag, "can not prepareSGEventDataResponse => found no SGWebView with " + "webViewUniqueIdentifer: "
          + webViewUniqueIdentifer);
    }
  }

  /**
   * Adds a {@code SGWebView} instance to the registry mapping the page id to the {@code SGWebView}
   * instance.
   * 
   * @param pageId The id in the path.
   * @param webView The {@code SGWebView} instance.
   */
  public final void registerWebView(String pageId, SGWebView webView) {
    if (pageId == null || webView == null) {
      return;
    }
    // The broadcast is sent before the null-safe list lookup, so it fires for every accepted
    // registration.
    ResourceMonitor.getInstance(activity).sendBroadcastMessage(1,
        webView.getWebViewIdString());

    ArrayList<SGWebView> webViews = webViewsByPageId.get(pageId);

    /* Add a new WebView to the list. */
    if (webViews == null) {
      // Duplicates are kept; registering the same view twice loads the content into it twice.
      webViews = new ArrayList<SGWebView>();
    }
    webViews.add(webView);

    /* Associate the array of WebViews with the page id. */
    webViewsByPageId.put(pageId, webViews);
  }
}
