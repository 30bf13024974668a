package com.telbero.android.lib.view.custom.backgroundmenu;

/**
 * Removes the foreground menu on the right side once it has shrunk, as on the left.
 */
final class CloseRightForegroundListener extends CloseLeftForegroundListener {

	CloseRightForegroundListener(SGBackgroundMenu menu) {
		// All behaviour is inherited. Only the type differs from the left listener.
		super(menu);
	}
}
