/*
 * Names six ways a side menu is shown, read by name from the menu layout.
 */
package com.telbero.android.lib.menu;

public enum PresentationType {
  backgroundLeft, backgroundRight, foregroundLeft, foregroundRight, pushInFromLeft, pushInFromRight
}
