/*
 * Command with no required parameters; accept passes it and the web view to visitGetLocation,
 * skipping the call for a null visitor.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGgetLocation_1_0 extends SGCommand {

    public SGgetLocation_1_0() {}

    public SGgetLocation_1_0(JSONObject parsedCommand) {
        parseJson(parsedCommand);
    }

    public SGgetLocation_1_0 (Parcel in){
        super(in);
    }

    @Override
    public void addRequiredFields() {}

    @Override
    public void parseJson(JSONObject parsedCommand) {
        // Only forwards to the base parser, so parameters are read exactly as SGCommand reads
        // them.
        super.parseJson(parsedCommand);
    }

    @Override
	public void accept(IVisitor visitor, SGWebView webView) {
		if(visitor != null) {
			visitor.visitGetLocation(webView, this);
		}
	}

}
