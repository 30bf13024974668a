/*
 * Represents the setViewProperties command. It carries optional view settings such as title,
 * colours, button visibility, history navigation and jumpOnReturn, and declares none of them
 * required. It then passes itself to the visitor's setViewProperties handler.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGsetViewProperties_1_0 extends SGCommand {

  // {"command":"setViewProperties","params":{"jumpOnReturn":true,"title":"mytitle","historyNavigation":true}}
  // {"command":"setViewProperties","params":{"title":"mytitle","titlecolor":"#FF0000","show_title":false,"show_menu_button":true,"show_cart_button":false,"historyNavigation":true}}

  public SGsetViewProperties_1_0() {

  }

  /**
   * Builds from JSON by parsing at once. The Parcel constructor instead lets the base class
   * restore parameters.
   */
  public SGsetViewProperties_1_0(JSONObject obj) {
    super();
    parseJson(obj);
  }

  public SGsetViewProperties_1_0(Parcel in) {
    super(in);
  }

  /**
   * No keys are registered, so any subset of the sample keys, or none, is accepted.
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
    // Does nothing for a null visitor.
    if (v!=null) {
      v.visitSetViewProperties(context, this);
    }
  }
}
