/*
 * Maps color names to int ids through public static fields and nothing else. The forty-five values
 * fill 2131230720 to 2131230764, each number used once. Fields are listed alphabetically by name,
 * so a field's place in the list says nothing about its value.
 */
package com.telbero.android.lib;

/**
 * Being final, the class cannot be extended. With no declared constructor, Java still gives it a
 * public no-argument one, and its instances hold no state because every field is static.
 */
public final class ColorResIds {
  public static int black = 2131230743;
  public static int blue = 2131230756;
  public static int common_action_bar_splitter = 2131230729;
  /**
   * The dark text group runs default 2131230720, pressed 2131230721, disabled 2131230722 and
   * focused 2131230723. The light group repeats that order at 2131230724 through 2131230727, so
   * each light id is its dark partner plus four.
   */
  public static int common_signin_btn_dark_text_default = 2131230720;
  public static int common_signin_btn_dark_text_disabled = 2131230722;
  public static int common_signin_btn_dark_text_focused = 2131230723;
  public static int common_signin_btn_dark_text_pressed = 2131230721;
  public static int common_signin_btn_default_background = 2131230728;
  public static int common_signin_btn_light_text_default = 2131230724;
  public static int common_signin_btn_light_text_disabled = 2131230726;
  public static int common_signin_btn_light_text_focused = 2131230727;
  public static int common_signin_btn_light_text_pressed = 2131230725;
  public static int common_signin_btn_text_dark = 2131230761;
  public static int common_signin_btn_text_light = 2131230762;
  public static int gray = 2131230748;
  public static int gray_dark_gray = 2131230749;
  public static int gray_light_gray = 2131230752;
  public static int gray_light_gray_transparent = 2131230753;
  public static int gray_medium_gray = 2131230751;
  public static int gray_medium_gray2 = 2131230750;
  public static int green = 2131230755;
  public static int red = 2131230754;
  public static int transparent = 2131230746;
  public static int transparent_half_transparent = 2131230747;
  public static int viewfinder_border = 2131230760;
  public static int viewfinder_laser = 2131230758;
  public static int viewfinder_mask = 2131230759;
  /**
   * The fifteen wallet_ fields take the block 2131230730 to 2131230742, plus 2131230763 and
   * 2131230764 at the top of the range.
   */
  public static int wallet_bright_foreground_disabled_holo_light = 2131230735;
  public static int wallet_bright_foreground_holo_dark = 2131230730;
  public static int wallet_bright_foreground_holo_light = 2131230736;
  public static int wallet_dim_foreground_disabled_holo_dark = 2131230732;
  public static int wallet_dim_foreground_holo_dark = 2131230731;
  public static int wallet_dim_foreground_inverse_disabled_holo_dark = 2131230734;
  public static int wallet_dim_foreground_inverse_holo_dark = 2131230733;
  public static int wallet_highlighted_text_holo_dark = 2131230740;
  public static int wallet_highlighted_text_holo_light = 2131230739;
  public static int wallet_hint_foreground_holo_dark = 2131230738;
  public static int wallet_hint_foreground_holo_light = 2131230737;
  public static int wallet_holo_blue_light = 2131230741;
  public static int wallet_link_text_light = 2131230742;
  public static int wallet_primary_text_holo_light = 2131230763;
  public static int wallet_secondary_text_holo_dark = 2131230764;
  public static int white = 2131230744;
  public static int white_half_transparent = 2131230745;
  public static int yellow = 2131230757;
}
