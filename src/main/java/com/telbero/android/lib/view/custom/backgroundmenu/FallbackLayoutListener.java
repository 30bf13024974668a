package com.telbero.android.lib.view.custom.backgroundmenu;

/**
 * Reveals a menu lying behind the content on the right (and menus of unknown type) by scrolling
 * the content to the left, by a positive offset, once the layout is done.
 */
final class FallbackLayoutListener extends DefaultLayoutListener {

	FallbackLayoutListener(SGBackgroundMenu menu) {
		// Direction 1: a menu 300 wide scrolls the content to x = 300.
		super(menu, 1);
	}
}
