/*
 * The edge a menu is attached to; none makes the gesture handler move nothing.
 */
package com.telbero.android.lib.menu;

public enum Side {
  left, right, none
}
