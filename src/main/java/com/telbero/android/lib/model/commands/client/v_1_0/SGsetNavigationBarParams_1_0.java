/*
 * Represents the setNavigationBarParams command. It carries title, colour and button-visibility
 * settings for the navigation bar and declares none of them required. Parsing is left to the base
 * class, and accept routes the command to the visitor's matching handler.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGsetNavigationBarParams_1_0 extends SGCommand {

  // {"command": "setNavigationBarParams", "params": {"title": "T", "title_color": "#123456",
  // "show_title": true, "show_menu_button": false, "show_cart_button": false}
  
  public SGsetNavigationBarParams_1_0() {

  }

  public SGsetNavigationBarParams_1_0(JSONObject obj) {
    super();
    parseJson(obj);
  }

  public SGsetNavigationBarParams_1_0(Parcel in) {
    super(in);
  }

  /**
   * The set stays empty, so every key from the sample, such as title or show_cart_button, is
   * optional at this level.
   */
  @Override
  public void addRequiredFields() {
  }

  @Override
  public void parseJson(JSONObject obj) {
    super.parseJson(obj);
  }


  @Override
  public void accept(IVisitor v, SGWebView context) {
    // A null visitor leads to no action.
    if (v != null) {
      v.visitSetNavigationBarParams(context, this);
    }
  }
}
