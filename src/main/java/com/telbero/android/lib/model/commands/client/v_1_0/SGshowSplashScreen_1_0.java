/*
 * Models a parameterless splash-screen command: JSON and Parcel input are left entirely to the
 * SGCommand base, and accept routes the command to visitShowSplashScreen.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

/**
 *	Command for showing the splash screen.
 */
public class SGshowSplashScreen_1_0 extends SGCommand {

	public SGshowSplashScreen_1_0() {}

	public SGshowSplashScreen_1_0(JSONObject json) {
		parseJson(json);
	}
	
	public SGshowSplashScreen_1_0(Parcel source) {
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
		// With a null visitor nothing happens and no error is raised, so the command is dropped
		// silently.
		if (sgVisitor!=null) {
			sgVisitor.visitShowSplashScreen(view, this);
		}
	}
}
