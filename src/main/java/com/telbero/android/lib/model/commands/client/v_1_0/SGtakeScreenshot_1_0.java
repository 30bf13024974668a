/*
 * Models a take-screenshot command that requires an id parameter; the id is only registered here,
 * while parsing is done by SGCommand and accept hands the command to visitTakeScreenshot.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

/**
 *	Command for taking a screenshot.
 */
public class SGtakeScreenshot_1_0 extends SGCommand {

	public SGtakeScreenshot_1_0() {}

	public SGtakeScreenshot_1_0(JSONObject json) {
		parseJson(json);
	}
	
	public SGtakeScreenshot_1_0(Parcel source) {
		super(source);
	}
	
	@Override
	public void addRequiredFields() {
		// Adds id to mRequiredParameters through the base helper addRequiredSet.
		addRequiredSet(mRequiredParameters, "id");
	}

	@Override
	public void parseJson(JSONObject json) {
		super.parseJson(json);
	}
	
	@Override
	public void accept(IVisitor sgVisitor, SGWebView view) {
		if (sgVisitor!=null) {
			sgVisitor.visitTakeScreenshot(view, this);
		}
	}
}
