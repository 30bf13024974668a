package com.telbero.android.lib.controller.Interface;

import com.telbero.android.lib.view.custom.SGWebView;

/**
 * interface that forces implementations to implement an
 * onWebViewLoaded method
 * 
 */
public interface WebViewListener {

  /**
   * Called when the page in the webView has loaded, with the reference of
   * the webView as parameter.
   * 
   * @param webView
   */
  void onWebViewLoaded(SGWebView webView);

}
