package com.telbero.android.lib;

/**
 * Attribute id arrays for custom views, read with obtainStyledAttributes. Each attribute id is
 * fixed in res/values/public.xml, so these values match the packaged resources without the app's
 * R class.
 */
public final class StyleableResIds {
  /**
   * Index 0 is attr/splashImage (2130771968), the drawable that SGSplashScreenContainer scales
   * and shows behind its splash page.
   */
  public static int[] SGSplashScreenContainer = { 2130771968 };
}
