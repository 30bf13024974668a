/*
 * Runnable that removes an SGPushOverlayContainer from its current parent view and redraws that
 * parent.
 */
package com.telbero.android.lib.view.custom.container;

import android.view.ViewGroup;

/**
 * supporting runnable class for the removal
 * of push messages
 */
final class PushOverlayRemover implements Runnable {

	private SGPushOverlayContainer overlay;
	
	PushOverlayRemover(SGPushOverlayContainer overlay) {
		this.overlay = overlay;
	}
	
	@Override
	public final void run() {
		overlay.parent = (ViewGroup) overlay.getParent();
		// The parent is null when the overlay is already detached, and then nothing happens.
		if (overlay.parent != null) {
			overlay.parent.removeView(overlay);
			overlay.parent.invalidate();
		}
	}

}
