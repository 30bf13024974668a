/*
 * Server command that reports a scan result. The type and content go into a tempObject, which Gson
 * serializes into the command's JSON string parameter.
 */
package com.telbero.android.lib.model.commands.server;

import com.google.gson.Gson;
import com.telbero.android.lib.menu.HtmlPatterns;

public class SGopenScanResult extends SGServerCommand implements HtmlPatterns {
	
	private String mType;
	private String mContent;
	
	public SGopenScanResult(String type, String content) {
		this.mType = type;
		this.mContent = content;
		createJSONString();
		addParameter("sgcommand_json_string", getJsonParamsString());
	}

	@Override
	public void createJSONString() {
		// Rebuilt from the stored fields on each call, so the output follows mType and mContent.
		tempObject temp = new tempObject(mType, mContent);
		Gson gson = new Gson();
		mCompleteString = gson.toJson(temp);
	}
}
