/*
 * Finishes a SimpleWebViewAnimationListener's transition: when appearing it fires viewDidAppear,
 * otherwise it sets the container to GONE before firing viewDidDisappear.
 */
package com.telbero.android.lib.view.custom.container;

import android.view.View;

final class SimpleWebViewVisibilityPoster implements Runnable {

	private SimpleWebViewAnimationListener listener;
	
	SimpleWebViewVisibilityPoster(SimpleWebViewAnimationListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		// Skipped entirely when the activity is finishing or the web view is null.
		if (!listener.container.activity.isFinishing() && listener.container.getWebView() != null) {
			if (listener.appearing) {
				listener.container.getWebView().fireIntegerEvent("viewDidAppear", 1);
			} else {
				listener.container.setVisibility(View.GONE);
				listener.container.getWebView().fireIntegerEvent("viewDidDisappear", 1);
			}
		}
	}

}
