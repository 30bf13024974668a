/*
 * Command requiring "success" and "googleTransactionId" parameters; accept passes it and the web
 * view to visitGoogleWalletEnd unless the visitor is null.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGgoogleWalletEnd_1_0 extends SGCommand {
	
    public SGgoogleWalletEnd_1_0() {
    }
	
    public SGgoogleWalletEnd_1_0(JSONObject parsedCommand) {
        parseJson(parsedCommand);
    }

    public SGgoogleWalletEnd_1_0 (Parcel in){
        super(in);
    }

    @Override
    public void addRequiredFields() {
        // Both names go into mRequiredParameters in a single addRequiredSet call.
        addRequiredSet(mRequiredParameters, "success", "googleTransactionId");
    }

	@Override
    public void parseJson(JSONObject parsedCommand) {
		// Adds nothing to the base parser's handling.
		super.parseJson(parsedCommand);
	}
	
	@Override
	public void accept(IVisitor visitor, SGWebView webView) {
		// Without this guard a null visitor would throw a NullPointerException here.
		if(visitor != null) {
			visitor.visitGoogleWalletEnd(webView, this);
		}
	}

}
