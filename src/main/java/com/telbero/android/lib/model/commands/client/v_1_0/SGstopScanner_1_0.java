/*
 * Models a stop-scanner command with no required parameters, typed as both SGCommand and
 * IScannerCommand; the base class does all JSON and Parcel handling and accept hands the command
 * to visitStopScanner.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IScannerCommand;
import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGstopScanner_1_0 extends SGCommand implements IScannerCommand {

	public SGstopScanner_1_0() {}

	public SGstopScanner_1_0(JSONObject json) {
		parseJson(json);
	}
	
	public SGstopScanner_1_0(Parcel source) {
		super(source);
	}
	
	@Override
	public void addRequiredFields() {}

	@Override
	public void parseJson(JSONObject json) {
		super.parseJson(json);
	}
	
	@Override
	public void accept(IVisitor sgVisitor, SGWebView view) {
		// A null visitor skips dispatch instead of throwing.
		if (sgVisitor!=null) {
			sgVisitor.visitStopScanner(view, this);
		}
	}
}
