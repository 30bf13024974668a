package com.telbero.android.lib.view.custom.backgroundmenu;

/**
 * Removes the menu pushed in from the right once the content has scrolled back, as on the left.
 */
final class ClosePushRightListener extends ClosePushLeftListener {

	ClosePushRightListener(SGBackgroundMenu menu) {
		// All behaviour is inherited. Only the type differs from the left listener.
		super(menu);
	}
}
