package com.telbero.android.lib.view.custom.backgroundmenu;

/**
 * Opens a foreground menu on the right side of the {@link SGBackgroundMenu} once it is measured:
 * the same steps as on the left, where the layout gravity has already placed the menu.
 */
final class OpenRightLayoutListener extends OpenLeftLayoutListener {

	OpenRightLayoutListener(SGBackgroundMenu menu) {
		// Adds no right-side steps of its own; every step is inherited from the left listener.
		super(menu);
	}
}
