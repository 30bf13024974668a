/*
 * Represents the setBackgroundMenu client command. It is built from a parsed JSON command or a
 * Parcel. It declares defaultPresentationType as its only required parameter and passes itself to
 * the visitor's setBackgroundMenu handler.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGsetBackgroundMenu_1_0 extends SGCommand {

  // {"command": "setBackgroundMenu", "params": {"src": "BackgroundMenu", "id": null,
  // "defaultPresentationType": "modal"}}

  public SGsetBackgroundMenu_1_0() {

  }

  /**
   * The JSON constructor parses right away. The Parcel constructor leaves restoring state to the
   * base class.
   */
  public SGsetBackgroundMenu_1_0(JSONObject obj) {
    super();
    parseJson(obj);
  }

  public SGsetBackgroundMenu_1_0(Parcel in) {
    super(in);
  }

  @Override
  public void addRequiredFields() {
    // Only defaultPresentationType is registered; src and id from the sample command are not
    // required here.
    addRequiredSet(mRequiredParameters, "defaultPresentationType");
  }

  @Override
  public void parseJson(JSONObject obj) {
    super.parseJson(obj);
  }


  @Override
  public void accept(IVisitor v, SGWebView context) {
    // With a null visitor, accept does nothing: no handler runs and nothing is thrown.
    if (v != null) {
      v.visitSetBackgroundMenu(context, this);
    }
  }
}
