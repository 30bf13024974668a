/*
 * Maps style names to int ids as twenty-one public static fields. They cover 2131165184 to
 * 2131165204 once each and are listed by name rather than by value.
 */
package com.telbero.android.lib;

public final class StyleResIds {
  public static int AppBaseTheme = 2131165189;
  public static int AppTheme = 2131165190;
  public static int ButtonBikestore = 2131165203;
  public static int Theme_IAPTheme = 2131165184;
  public static int Theme_Transparent = 2131165204;
  public static int WalletFragmentDefaultButtonTextAppearance = 2131165187;
  public static int WalletFragmentDefaultDetailsHeaderTextAppearance = 2131165186;
  public static int WalletFragmentDefaultDetailsTextAppearance = 2131165185;
  public static int WalletFragmentDefaultStyle = 2131165188;
  public static int WalletFragmentDetailsHeaderTextAppearance = 2131165202;
  public static int WalletFragmentDetailsTextAppearance = 2131165201;
  /**
   * The sgDialog and sgWindowAnimation groups differ by three for CenteredFade (2131165194 and
   * 2131165197), LeftToRight and TopToBottom. None breaks the pattern: sgDialogNone is 2131165193
   * and sgWindowAnimationNone is 2131165200, so no fixed offset maps one group onto the other.
   */
  public static int sgDialogCenteredFade = 2131165194;
  public static int sgDialogLeftToRight = 2131165195;
  public static int sgDialogNoTitleTheme = 2131165192;
  public static int sgDialogNone = 2131165193;
  public static int sgDialogTopToBottom = 2131165196;
  public static int sgNoActionBar = 2131165191;
  public static int sgWindowAnimationCenteredFade = 2131165197;
  public static int sgWindowAnimationLeftToRight = 2131165198;
  public static int sgWindowAnimationNone = 2131165200;
  public static int sgWindowAnimationTopToBottom = 2131165199;
}
