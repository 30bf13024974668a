/*
 * Command requiring a "googleTransactionId" parameter; accept passes it and the web view to
 * visitGoogleWalletChangeMaskedWallet, doing nothing for a null visitor.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGgoogleWalletChangeMaskedWallet_1_0 extends SGCommand {
	
    public SGgoogleWalletChangeMaskedWallet_1_0() {
    }
	
    public SGgoogleWalletChangeMaskedWallet_1_0(JSONObject parsedCommand) {
        parseJson(parsedCommand);
    }

    public SGgoogleWalletChangeMaskedWallet_1_0 (Parcel in){
        super(in);
    }

    @Override
    public void addRequiredFields() {
        // The transaction id is the only name registered in mRequiredParameters for this command.
        addRequiredSet(mRequiredParameters, "googleTransactionId");
    }

    @Override
    public void parseJson(JSONObject parsedCommand) {
        // Delegates to the base parser without adding any parsing.
        super.parseJson(parsedCommand);
    }

    @Override
	public void accept(IVisitor visitor, SGWebView webView) {
		if(visitor != null) {
			visitor.visitGoogleWalletChangeMaskedWallet(webView, this);
		}
	}

}
