package com.telbero.android.lib.view.custom.backgroundmenu;

/**
 * The part of a {@link SGBackgroundMenu} that a {@link SgFrameLayout} holds:
 * the page content or one of the menus.
 */
public enum LayoutType {
	/**
	 * Renaming a constant changes what name() and valueOf() give for it.
	 */
	contentLayout, menuLayout
}
