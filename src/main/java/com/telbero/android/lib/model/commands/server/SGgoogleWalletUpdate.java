/*
 * Server command sent after a wallet update. It converts both addresses to SGGoogleWalletAddress
 * at construction. It then serializes the mail, both addresses, the payment descriptions and the
 * transaction id with Gson into the command's sgcommand_json_string parameter.
 */
package com.telbero.android.lib.model.commands.server;

import com.google.android.gms.wallet.Address;
import com.google.gson.Gson;
import com.telbero.android.google.wallet.SGGoogleWalletAddress;
import com.telbero.android.lib.menu.HtmlPatterns;

public class SGgoogleWalletUpdate extends SGServerCommand implements HtmlPatterns{

	private String mail;
	private SGGoogleWalletAddress mShippingAddress;
	private SGGoogleWalletAddress mBillingAddress;
	private String[] paymentDescriptions;
	private String googleTransactionId;
	
	public SGgoogleWalletUpdate(String mail, Address shippingAddress, Address billingAddress, String[] paymentDescriptions, String googleTransactionId) {
		this.mail = mail;
		// The conversion happens once here, so createJSONString serializes these wrappers, not the
		// original Address objects.
		this.mShippingAddress = new SGGoogleWalletAddress(shippingAddress);
		this.mBillingAddress = new SGGoogleWalletAddress(billingAddress);
		this.paymentDescriptions = paymentDescriptions;
		this.googleTransactionId = googleTransactionId;
		// Field assignments must come first, because createJSONString reads every one of them.
		createJSONString();
		addParameter("sgcommand_json_string", getJsonParamsString());
	}
	
	@Override
	public void createJSONString() {
		googleWalletUpdate googleWalletUpdate = new googleWalletUpdate(mail, mShippingAddress, mBillingAddress, paymentDescriptions, googleTransactionId);
		Gson gson = new Gson();
		mCompleteString = gson.toJson(googleWalletUpdate); 
	}

}
