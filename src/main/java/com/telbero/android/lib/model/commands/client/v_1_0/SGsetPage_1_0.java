/*
 * Represents the setPage command. It can be built from a JSON string, a JSONObject or a Parcel,
 * and it requires pageId, content and baseUrl. It also exposes the page id and a cache age read
 * from string parameters. accept passes it to the visitor's setPage handler.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.ICommandMarker;
import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class SGsetPage_1_0 extends SGCommand implements ICommandMarker {

  public SGsetPage_1_0() {
    super();
  }

  /**
   * Invalid JSON text prints the stack trace and leaves the command unparsed instead of throwing.
   */
  public SGsetPage_1_0(String json) {
    super();

    JSONObject obj;
    try {
      obj = new JSONObject(json);
      parseJson(obj);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public SGsetPage_1_0(JSONObject obj) {
    super();
    parseJson(obj);
  }

  public SGsetPage_1_0(Parcel in) {
    super(in);
  }

  /**
   * Returns the raw string stored under pageId.
   */
  public String getPageId() {
    return getValueForParameter("pageId");
  }

  /**
   * Example: maxAge "3600" gives 3600. An absent key, or a value such as "abc" that makes
   * Long.parseLong throw, gives 0.
   */
  public long getMaxAge() {
    long maxAge = 0;

    try {
      if (hasParam("maxAge")) {
        String strAge = getValueForParameter("maxAge");
        maxAge = Long.parseLong(strAge);
      }
    } catch (RuntimeException e) {
      // an invalid value keeps the default
    }

    return maxAge;
  }

  @Override
  public void addRequiredFields() {
    // maxAge is not listed, so a page without it is still complete and getMaxAge falls back to 0.
    addRequiredSet(mRequiredParameters, "pageId", "content", "baseUrl");
  }

  @Override
  public void parseJson(JSONObject obj) {
    super.parseJson(obj);
  }

  @Override
  public void accept(IVisitor v, SGWebView context) {
    if (v != null) {
      v.visitSetPage(context, this);
    }
  }
}
