/*
 * Represents the setFlashlight client command. It requires a mode parameter and routes itself to
 * the visitor's flashlight handler. Parsing is left entirely to the base class.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.ICommandMarker;
import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGsetFlashlightMode_1_0 extends SGCommand implements ICommandMarker {

  // {"command": "setFlashlight", "params": {"mode":"on"}
  // {"command": "setFlashlight", "params": {"mode":"off"}
  
  public SGsetFlashlightMode_1_0() {

  }

  /**
   * Parses in the constructor, so the object is populated as soon as it is created from JSON.
   */
  public SGsetFlashlightMode_1_0(JSONObject obj) {
    super();
    parseJson(obj);
  }

  public SGsetFlashlightMode_1_0(Parcel in) {
    super(in);
  }

  @Override
  public void addRequiredFields() {
    // Only the parameter name is registered. No list of allowed mode values is checked in this
    // class.
    addRequiredSet(mRequiredParameters, "mode");
  }

  @Override
  public void parseJson(JSONObject obj) {
    super.parseJson(obj);
  }


  @Override
  public void accept(IVisitor v, SGWebView context) {
    // A null visitor is ignored silently instead of raising an error.
    if (v != null) {
      v.visitSetFlashlightMode(context, this);
    }
  }
}
