/*
 * Lists layout ids as fourteen public static int fields. Declaration order matches value order,
 * from a_smartphone_main_layout at 2130903040 to sg_webview_container_simple at 2130903053.
 */
package com.telbero.android.lib;

/**
 * The fields are not final, so none can serve as a switch case label.
 */
public final class LayoutResIds {
  public static int a_smartphone_main_layout = 2130903040;
  public static int a_tablet_main_layout = 2130903041;
  public static int sg_dialog_serverconfig = 2130903042;
  public static int sg_fragment_scanner_layout = 2130903043;
  public static int sg_fragment_webview_container = 2130903044;
  public static int sg_layer_alert = 2130903045;
  public static int sg_layer_button = 2130903046;
  public static int sg_layer_loading = 2130903047;
  public static int sg_layer_notification = 2130903048;
  public static int sg_push_notification_overlay = 2130903049;
  public static int sg_scanner_layout = 2130903050;
  public static int sg_splashscreen_container = 2130903051;
  public static int sg_webview_container = 2130903052;
  public static int sg_webview_container_simple = 2130903053;
}
