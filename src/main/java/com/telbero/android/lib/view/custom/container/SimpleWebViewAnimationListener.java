/*
 * Reports a container's web view visibility changes to the page. At animation start it fires
 * viewWillAppear or viewWillDisappear, chosen by the appearing flag, and at the end it posts a
 * SimpleWebViewVisibilityPoster that fires the matching did-event.
 */
package com.telbero.android.lib.view.custom.container;

import android.os.Handler;
import android.view.animation.Animation;

/**
 * simple animation listener for the simple
 * webview container
 */
final class SimpleWebViewAnimationListener implements Animation.AnimationListener {

	final SGSimpleWebViewContainer container;
	final boolean appearing;
	
	SimpleWebViewAnimationListener(SGSimpleWebViewContainer container, boolean appearing) {
		this.container = container;
		this.appearing = appearing;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		// Posting defers the did-event until after this animation callback returns.
		new Handler().post(new SimpleWebViewVisibilityPoster(this));
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {}

	@Override
	public final void onAnimationStart(Animation animation) {
		if (appearing) {
			this.container.getWebView().fireIntegerEvent("viewWillAppear", 1);
		} else {
			this.container.getWebView().fireIntegerEvent("viewWillDisappear", 1);
		}
	}

}
