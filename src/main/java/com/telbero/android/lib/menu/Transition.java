/*
 * Names five presentation transitions; the constants carry no data or behavior.
 */
package com.telbero.android.lib.menu;

public enum Transition {
  PRESENTATION_CENTERED_FADE, PRESENTATION_PUSH_TOP, PRESENTATION_PUSH_BOTTOM, PRESENTATION_LEFT_TO_RIGHT, PRESENTATION_TOP_TO_BOTTOM
}
