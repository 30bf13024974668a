/*
 * Command with no required parameters whose accept passes it and the web view to visitCloseView,
 * or does nothing for a null visitor.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGcloseView_1_0 extends SGCommand {

    public SGcloseView_1_0() {}

    public SGcloseView_1_0(JSONObject parsedCommand) {
        parseJson(parsedCommand);
    }

    public SGcloseView_1_0 (Parcel in){
        super(in);
    }

    @Override
    public void addRequiredFields() {}

    @Override
    public void parseJson(JSONObject parsedCommand) {
        // Delegates unchanged to the base parser, which does all the parsing for this command.
        super.parseJson(parsedCommand);
    }
	
	@Override
	public void accept(IVisitor visitor, SGWebView webView) {
		if(visitor != null) {
			visitor.visitCloseView(webView, this);
		}
	}
	
}
