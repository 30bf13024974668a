/*
 * Represents the showBackgroundMenu command, which takes no parameters. It relies on base parsing
 * and passes itself to the visitor's showBackgroundMenu handler.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGshowBackgroundMenu_1_0 extends SGCommand {
	
	// {"command": "showBackgroundMenu", "params": {}}
	
	public SGshowBackgroundMenu_1_0() {

	}

	/**
	 * Parses at construction, even though the sample params object is empty.
	 */
	public SGshowBackgroundMenu_1_0(JSONObject obj) {
		super();
		parseJson(obj);
	}

	public SGshowBackgroundMenu_1_0(Parcel in) {
		super(in);
  }

	/**
	 * No required keys, matching the empty params of the sample.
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
    // A null visitor is ignored.
    if (v != null) {
      v.visitShowBackgroundMenu(context, this);
    }
	}
}
