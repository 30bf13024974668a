/*
 * Represents the setSplashScreen command. It requires src and passes itself to the visitor's
 * splash-screen handler. JSON parsing is inherited unchanged.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGsetSplashScreen_1_0 extends SGCommand {

  public SGsetSplashScreen_1_0() {

  }

  /**
   * The JSON path parses right away. The Parcel path relies on the base constructor.
   */
  public SGsetSplashScreen_1_0(JSONObject obj) {
    super();
    parseJson(obj);
  }

  public SGsetSplashScreen_1_0(Parcel in) {
    super(in);
  }

  @Override
  public void addRequiredFields() {
    // src is the sole required key.
    addRequiredSet(mRequiredParameters, "src");
  }

  @Override
  public void parseJson(JSONObject obj) {
    super.parseJson(obj);
  }


  @Override
  public void accept(IVisitor v, SGWebView context) {
    // A null visitor is skipped without error.
    if (v != null) {
      v.visitSetSplashScreen(context, this);
    }
  }
}
