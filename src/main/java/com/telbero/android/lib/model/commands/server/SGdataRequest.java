package com.telbero.android.lib.model.commands.server;

import com.google.gson.Gson;
import com.telbero.android.lib.menu.HtmlPatterns;

/**
 * Server sgcommand object which gets parsed to json
 * and also translated into json gson format
 *
 */
public class SGdataRequest extends SGServerCommand implements HtmlPatterns {
	
	private String mSerial;
	private String mPageId;
	private String mBody;
	private String mBodyContentType;
	
	/**
	 * Setup of the dataRequest json body.
	 */
	public SGdataRequest(String pSerial, String pPageId, String pBody, String pBodyContentType) {
		this.mSerial = pSerial;
		this.mPageId = pPageId;
		this.mBody = pBody;
		this.mBodyContentType = pBodyContentType;
		
		createJSONString();
		addParameter("sgcommand_json_string", getJsonParamsString());
	}
	
	@Override
	public void createJSONString() {
		// dataRequest comes from HtmlPatterns; its field names become the JSON keys.
		dataRequest dataRequest = new dataRequest(mSerial, mPageId, mBody, mBodyContentType);
		Gson gson = new Gson();
		mCompleteString = gson.toJson(dataRequest); 
	}
}
