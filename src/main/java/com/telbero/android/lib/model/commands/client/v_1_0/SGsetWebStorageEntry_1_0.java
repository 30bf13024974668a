/*
 * Represents the setWebStorageEntry command. It requires a name and keeps a reference to the exact
 * JSON object passed to parseJson, which getJson returns alongside the base-parsed parameters.
 * accept passes it to the visitor's web-storage handler.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGsetWebStorageEntry_1_0 extends SGCommand {
  /**
   * Set only inside parseJson, so it stays null for objects built with the no-argument constructor
   * until parseJson is called.
   */
  private JSONObject setWebStorageJson;

  // {"command":"setWebStorageEntry","params":{"value":"CUSTOMID-1234","name":"customId","expires":1400588281715}}
  
  public SGsetWebStorageEntry_1_0() {
  }

  public SGsetWebStorageEntry_1_0(JSONObject obj) {
    super();
    parseJson(obj);
  }

  public SGsetWebStorageEntry_1_0(Parcel in) {
    super(in);
  }

  @Override
  public void addRequiredFields() {
    // Only name is required. value and expires from the sample are optional here.
    addRequiredSet(mRequiredParameters, "name");
  }

  @Override
  public void parseJson(JSONObject obj) {
    // The reference is stored before base parsing, so getJson returns the object that was handed
    // in rather than a rebuilt one.
    this.setWebStorageJson = obj;
    super.parseJson(obj);
  }

  public JSONObject getJson() {
    return this.setWebStorageJson;
  }
  
  @Override
  public void accept(IVisitor v, SGWebView context) {
    if (v!=null) {
      // A null visitor leads to no call.
      v.visitSetWebStorageEntry(context, this);
    }
  }
}
