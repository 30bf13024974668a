package com.telbero.android.lib.controller;

import android.util.Log;
import android.widget.RelativeLayout;

import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.SGFragment;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * singleton pattern
 */
public final class WebViewManager implements HtmlPatterns {

  /**
   * stores the different webviews by their ID
   */
  private HashMap<Long, SGWebView> webViews;

  /**
   * the singleton instance of this class.
   */
  private static WebViewManager instance;

  /**
   * a reference to the activity which last requested this manager
   */
  private static SGActivityAbstract activity;

  /**
   * log-tag
   */
  private String tag = this.getClass().getSimpleName();

  /**
   * init
   */
  private WebViewManager() {
    // The map is keyed by SGWebView.getWebViewId(). Each ID holds at most one webview.
    webViews = new HashMap<Long, SGWebView>();
  }

  /**
   * singleton-pattern
   * 
   * @return
   *          an instance of the WebViewManager
   */
  public static synchronized WebViewManager getInstance(SGActivityAbstract act) {
    // The activity is replaced on every call, even when the instance already exists, so later
    // webviews bind to the activity that asked last.
    activity = act;
    if (instance == null) {
      // The instance is created lazily. Only this method is synchronized; the map methods below
      // are not.
      instance = new WebViewManager();
    }
    return instance;
  }

  /**
   * creates a new SGWebView instance with an unique ID
   * 
   * @param url
   *          the url to set as url in the webview
   * @return
   *          the created instance of SGWebView
   */
  public SGWebView createWebView(String url, SGFragment fragment, String tabID) {
    // This uses the static activity from the latest getInstance call, not one tied to the
    // fragment.
    SGWebView webView = new SGWebView(activity);
    Log.d(tag, "creating a new instance of SGWebView with id: " + webView.getWebViewId());

    // set defaults as layoutParams
    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    webView.setLayoutParams(rlp);

    // Layout params are set before addWebView, so initialize already sees the full-size layout.
    return addWebView(webView, url, fragment, tabID);
  }

  /**
   * initializes the given SGWebView and stores it by its ID,
   * if no webview with that ID is stored yet
   * 
   * @param url
   *          the url to set as url in the webview
   * @return
   *          the given instance of SGWebView
   */
  public SGWebView addWebView(SGWebView webView, String url, SGFragment fragment, String tabID) {
    // initialize runs even when the ID is already stored, so a duplicate is still initialized but
    // never stored.
    webView.initialize(activity, url, fragment, tabID);

    // On a duplicate ID the first stored webview is kept, and the given one is returned anyway.
    if (!webViews.containsKey(webView.getWebViewId())) {
      webViews.put(webView.getWebViewId(), webView);
    }

    return webView;
  }

  /**
   * 
   * @param id
   *          the ID of the webview that is needed.
   * @return
   *          an instance of the requested webview.
   */
  public SGWebView getWebView(long id) {
    // Returns null for an unknown ID or one already removed.
    return webViews.get(id);
  }

  /**
   * removes the webview by using the id
   * of the given webview instance from the map.
   * 
   * @param webView
   */
  public void removeWebView(SGWebView webView) {
    // This removes whatever entry holds this webview's ID, which may be a different instance with
    // the same ID.
    webViews.remove(webView.getWebViewId());
  }

  /**
   * destroys all webviews which are currently stored
   * in the memory.
   * 
   */
  public void destroyWebViews() {
    Log.d(tag, "call destroyWebViews(), map size is: " + webViews.size());
    Iterator<Map.Entry<Long, SGWebView>> iterator = webViews.entrySet().iterator();
    while (iterator != null && iterator.hasNext()) {
      SGWebView webView = iterator.next().getValue();
      webView.destroyWebView();
      // A fresh iterator is taken each pass because destroyWebView may change the map. The loop
      // ends only if each destroy removes its own entry from the map.
      iterator = webViews.entrySet().iterator();
    }
    Log.d(tag, "after destroyWebViews(), map size is: " + webViews.size());
  }
}
