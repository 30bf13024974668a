/*
 * Client command with no fields and no required parameters. It parses only the generic command
 * JSON and parcels through the base class, and accept routes it to the visitor's
 * update-localization handler.
 */
package com.telbero.android.lib.model.commands.client.v_1_1;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class _SGupdateLocalization_1_1 extends SGCommand {

	public _SGupdateLocalization_1_1() {
		super();
	}
	
	public _SGupdateLocalization_1_1(JSONObject json) {
		super();
		parseJson(json);
	}

	public _SGupdateLocalization_1_1(Parcel in) {
		super(in);
	}
	
	@Override
	public void addRequiredFields() {}

	@Override
	public void parseJson(JSONObject json) {
		super.parseJson(json);
	}
	
	@Override
	public void accept(IVisitor visitor, SGWebView webView) {
		// A null visitor makes accept do nothing rather than fail.
		if(visitor != null) {
			visitor.visitUpdateLocalization(webView, this);
		}
	}
	
}
