/*
 * Command requiring "currencyCode", "totalPrice" and "merchantName"; accept passes it and the web
 * view to visitGoogleWalletStart unless the visitor is null.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGgoogleWalletStart_1_0 extends SGCommand {
	
    public SGgoogleWalletStart_1_0() {
    }
	
    public SGgoogleWalletStart_1_0(JSONObject parsedCommand) {
        parseJson(parsedCommand);
    }

    public SGgoogleWalletStart_1_0 (Parcel in){
        super(in);
    }
    @Override
    public void addRequiredFields() {
        // Unlike the other wallet commands here, this one does not list "googleTransactionId" as
        // required.
        addRequiredSet(mRequiredParameters, "currencyCode","totalPrice","merchantName");
    }

    @Override
    public void parseJson(JSONObject parsedCommand) {
        // Delegates to the base parser without extra handling.
        super.parseJson(parsedCommand);
    }
	
	@Override
	public void accept(IVisitor visitor, SGWebView webView) {
		if(visitor != null) {
			visitor.visitGoogleWalletStart(webView, this);
		}
	}

}
