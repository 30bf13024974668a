/*
 * Models a toggle-keyboard command with no required parameters and no own state; SGCommand parses
 * JSON and Parcel input and accept hands the command to visitToggleKeyboard.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

/**
 *	Command for toggling the keyboard.
 */
public class SGtoggleKeyboard_1_0 extends SGCommand {

	public SGtoggleKeyboard_1_0() {}

	public SGtoggleKeyboard_1_0(JSONObject json) {
		parseJson(json);
	}
	
	public SGtoggleKeyboard_1_0(Parcel source) {
		super(source);
	}
	
	@Override
	public void addRequiredFields() {
		
	}

	@Override
	public void parseJson(JSONObject json) {
		super.parseJson(json);
	}
	
	@Override
	public void accept(IVisitor sgVisitor, SGWebView view) {
		// Dispatch is skipped without error when no visitor is supplied.
		if (sgVisitor!=null) {
			sgVisitor.visitToggleKeyboard(view, this);
		}
	}
}
