package com.telbero.android.lib.controller.Interface;

import com.telbero.android.lib.view.custom.SGWebView;

/**
 * interface that forces implementations to implement an
 * attachWebView method
 * 
 */
public interface WebViewListener {

  /**
   * Attaching a webView to the implementation and gives the reference of
   * the webView as parameter.
   * 
   * @param webView
   */
  void attachWebView(SGWebView webView);

}
