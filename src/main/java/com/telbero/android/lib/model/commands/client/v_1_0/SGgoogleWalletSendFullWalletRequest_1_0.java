/*
 * Command requiring four parameters, "lineItems", "currencyCode", "totalPrice" and
 * "googleTransactionId"; accept passes it and the web view to
 * visitGoogleWalletSendFullWalletRequest, skipping a null visitor.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGgoogleWalletSendFullWalletRequest_1_0 extends SGCommand {
	
    public SGgoogleWalletSendFullWalletRequest_1_0() {}
	
    public SGgoogleWalletSendFullWalletRequest_1_0(JSONObject parsedCommand) {
        parseJson(parsedCommand);
    }

    public SGgoogleWalletSendFullWalletRequest_1_0 (Parcel in){
        super(in);
    }

    @Override
    public void addRequiredFields() {
        // All four names are registered in one addRequiredSet call on mRequiredParameters.
        addRequiredSet(mRequiredParameters, "lineItems", "currencyCode", "totalPrice", "googleTransactionId");
    }

    @Override
    public void parseJson(JSONObject parsedCommand) {
        // Forwarding only; this class adds no parsing of its own.
        super.parseJson(parsedCommand);
    }

    @Override
	public void accept(IVisitor visitor, SGWebView webView) {
		if(visitor != null) {
			visitor.visitGoogleWalletSendFullWalletRequest(webView, this);
		}
	}

}
