/*
 * Represents the setMenuBar client command. It requires a src parameter naming the menu bar page
 * and passes itself to the visitor's setMenuBar handler.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGsetMenuBar_1_0 extends SGCommand {

	// {"command": "setMenuBar", "params": {"src": "mymenubar.html"}

	public SGsetMenuBar_1_0() {

	}

	/**
	 * Parses immediately after the base no-argument constructor, so parameters are available once
	 * construction returns.
	 */
	public SGsetMenuBar_1_0(JSONObject obj) {
		super();
		parseJson(obj);
	}

	public SGsetMenuBar_1_0(Parcel in) {
		super(in);
	}

	@Override
	public void addRequiredFields() {
		// The sample uses an HTML file name, but only the key's presence is registered here.
		addRequiredSet(mRequiredParameters, "src");
	}

	@Override
	public void parseJson(JSONObject obj) {
		super.parseJson(obj);
	}

	@Override
	public void accept(IVisitor v, SGWebView context) {
		// Skipped when the visitor is null.
		if (v != null) {
			v.visitSetMenuBar(context, this);
		}
	}
}
