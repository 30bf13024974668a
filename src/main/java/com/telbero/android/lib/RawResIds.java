/*
 * Holds three raw ids, consecutive from 2131099648 to 2131099650.
 */
package com.telbero.android.lib;

public final class RawResIds {
  public static int defaultsplashscreen = 2131099648;
  public static int keystore = 2131099649;
  public static int telbero_bks_neu = 2131099650;
}
