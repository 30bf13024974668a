/*
 * Represents the setNavigationBar client command. It requires src to name the navigation bar page
 * and passes itself to the visitor's setNavigationBar handler.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGsetNavigationBar_1_0 extends SGCommand {

	// {"command": "setNavigationBar", "params": {"src": "mynavibar.html"}

	public SGsetNavigationBar_1_0() {

	}

	/**
	 * Parses in the constructor, unlike the Parcel path, which defers to the base constructor.
	 */
	public SGsetNavigationBar_1_0(JSONObject obj) {
		super();
		parseJson(obj);
	}

	public SGsetNavigationBar_1_0(Parcel in) {
		super(in);
	}

	@Override
	public void addRequiredFields() {
		// Only src is required for this command.
		addRequiredSet(mRequiredParameters, "src");
	}

	@Override
	public void parseJson(JSONObject obj) {
		super.parseJson(obj);
	}

	@Override
	public void accept(IVisitor v, SGWebView context) {
		// Ignores a null visitor rather than throwing.
		if (v!=null) {
			v.visitSetNavigationBar(context, this);
		}
	}
}
