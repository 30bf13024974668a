/*
 * Command requiring a "src" parameter whose accept passes it and the web view to
 * visitOpenPageExtern, calling nothing when the visitor is null.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGopenPageExtern_1_0 extends SGCommand {

    public SGopenPageExtern_1_0() {}

    public SGopenPageExtern_1_0(JSONObject parsedCommand) {
        parseJson(parsedCommand);
    }

    public SGopenPageExtern_1_0 (Parcel in) {
        super(in);
    }

    @Override
    public void addRequiredFields() {
        // "src" is the only name registered in mRequiredParameters for this command.
        addRequiredSet(mRequiredParameters, "src");
    }

    @Override
    public void parseJson(JSONObject parsedCommand) {
        // Forwards to the base parser without further handling.
        super.parseJson(parsedCommand);
    }
	
	@Override
	public void accept(IVisitor visitor, SGWebView webView) {
		if(visitor != null) {
			visitor.visitOpenPageExtern(webView, this);
		}
	}

}
