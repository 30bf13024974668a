/*
 * Animation listener bound to one view of an SGSplashScreenContainer, either its image view or the
 * container itself, that fires the web view's will- and did-events according to which of the two
 * it is. At the end it hides the view and, for the container, also calls showOnUiThread.
 */
package com.telbero.android.lib.view.custom.container;

import android.view.View;
import android.view.animation.Animation;

/** 
 * splash screen animation listener class
 */
final class SplashAnimationListener implements Animation.AnimationListener {

	private SGSplashScreenContainer container;
	private View view;
	
	SplashAnimationListener(SGSplashScreenContainer container, View view) {
		this.container = container;
		this.view = view;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		this.view.setVisibility(View.GONE);
		if (this.view == container.imageView) {
			container.webView.fireIntegerEvent("viewDidAppear", 1);
		} else if (this.view == container) {
			container.webView.fireIntegerEvent("viewDidDisappear", 1);
			container.showOnUiThread();
		}
		// Reached for every view, after the events above have used the web view.
		container.destroyWebView();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {}

	@Override
	public final void onAnimationStart(Animation animation) {
		if (this.view == container.imageView) {
			container.webView.fireIntegerEvent("viewWillAppear", 1);
		} else if (this.view == container) {
			container.webView.fireIntegerEvent("viewWillDisappear", 1);
		}
	}
	
}
