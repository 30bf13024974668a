package com.telbero.android.lib.view.custom.container;

import android.view.ViewGroup;

/**
 * supporting runnable class for the removal
 * of the splashscreen container
 */
final class SplashParentRemover implements Runnable {

	private SGSplashScreenContainer container;

	/**
	 * @param container instance of the parent container
	 */
	SplashParentRemover(SGSplashScreenContainer container) {
		this.container = container;
	}
	
	@Override
	public final void run() {
		// The parent is looked up at run time; if the container was already removed this does
		// nothing.
		container.parent = (ViewGroup) container.getParent();
		if (container.parent != null) {
			container.parent.removeView(container);
			container.parent.invalidate();
		}
	}

}
