/*
 * Server command that reports a full wallet result. The card number, verification code and expiry
 * month and year become a creditCard object nested under the wrapper. Gson serializes it, and the
 * text is stored as the command's sgcommand_json_string parameter.
 */
package com.telbero.android.lib.model.commands.server;

import com.google.gson.Gson;
import com.telbero.android.lib.menu.HtmlPatterns;

public class SGgoogleWalletFullWalletResponse extends SGServerCommand implements HtmlPatterns{

	private String pan;
	private String cvn;
	private int expMonth;
	private int expYear;
	
	@SuppressWarnings("serial")
	private class googleWalletFullWalletResponse {
		/**
		 * Gson uses field names as JSON keys, so this field's name becomes the outer key
		 * "creditCard".
		 */
		private creditCard creditCard;
		
		public googleWalletFullWalletResponse(creditCard creditCard) {
			this.creditCard = creditCard;
		}
	}
	
	public SGgoogleWalletFullWalletResponse(String pan, String cvn, int expMonth, int expYear) {
		this.pan = pan;
		this.cvn = cvn;
		this.expMonth = expMonth;
		this.expYear = expYear;
		
		// Builds the JSON before it is added as a parameter; reversing the two calls would store a
		// null string.
		createJSONString();
		addParameter("sgcommand_json_string", getJsonParamsString());
	}
	
	@Override
	public void createJSONString() {
		creditCard creditCard = new creditCard(pan, cvn, expMonth, expYear);
		googleWalletFullWalletResponse payload = new googleWalletFullWalletResponse(creditCard);
		Gson gson = new Gson();
		mCompleteString = gson.toJson(payload); 
	}

}
