/*
 * Maps string names to int ids through forty-one public static fields. They cover 2131296256 to
 * 2131296296, each number used once, and are listed by name rather than by value.
 */
package com.telbero.android.lib;

/**
 * No field is final, so javac does not inline these values into other classes and none can appear
 * in a switch case. A write to any field changes it for every class that reads it afterwards.
 */
public final class StringResIds {
  public static int address_format = 2131296291;
  public static int apiUrl = 2131296296;
  public static int appIdentifier = 2131296295;
  public static int app_name = 2131296293;
  /**
   * The twenty-three common_google_play_services_ fields fill the bottom of the range, 2131296256
   * to 2131296278, in an order unrelated to their names: the ticker field is 2131296256 and the
   * update button is 2131296278.
   */
  public static int common_google_play_services_enable_button = 2131296267;
  public static int common_google_play_services_enable_text = 2131296266;
  public static int common_google_play_services_enable_title = 2131296265;
  public static int common_google_play_services_error_notification_requested_by_msg = 2131296260;
  public static int common_google_play_services_install_button = 2131296264;
  public static int common_google_play_services_install_text_phone = 2131296262;
  public static int common_google_play_services_install_text_tablet = 2131296263;
  public static int common_google_play_services_install_title = 2131296261;
  public static int common_google_play_services_invalid_account_text = 2131296273;
  public static int common_google_play_services_invalid_account_title = 2131296272;
  public static int common_google_play_services_needs_enabling_title = 2131296259;
  public static int common_google_play_services_network_error_text = 2131296271;
  public static int common_google_play_services_network_error_title = 2131296270;
  public static int common_google_play_services_notification_needs_installation_title = 2131296257;
  public static int common_google_play_services_notification_needs_update_title = 2131296258;
  public static int common_google_play_services_notification_ticker = 2131296256;
  public static int common_google_play_services_unknown_issue = 2131296274;
  public static int common_google_play_services_unsupported_date_text = 2131296277;
  public static int common_google_play_services_unsupported_text = 2131296276;
  public static int common_google_play_services_unsupported_title = 2131296275;
  public static int common_google_play_services_update_button = 2131296278;
  public static int common_google_play_services_update_text = 2131296269;
  public static int common_google_play_services_update_title = 2131296268;
  /**
   * The two signin fields follow directly at 2131296279 and 2131296280.
   */
  public static int common_signin_button_text = 2131296279;
  public static int common_signin_button_text_long = 2131296280;
  /**
   * confirm_cancel is 2131296285 and confirm_ok is one lower at 2131296284, the reverse of their
   * listing order.
   */
  public static int confirm_cancel = 2131296285;
  public static int confirm_ok = 2131296284;
  public static int dataIsLoading = 2131296282;
  public static int error_content = 2131296288;
  public static int error_general = 2131296287;
  public static int error_json = 2131296289;
  /**
   * The four error fields cover 2131296286 to 2131296289, in value order no_connection, general,
   * content and json.
   */
  public static int error_no_connection_message = 2131296286;
  public static int imageView_contentDescription = 2131296290;
  public static int price_format = 2131296292;
  public static int pushIsLoading = 2131296283;
  public static int title = 2131296294;
  public static int wallet_buy_button_place_holder = 2131296281;
}
