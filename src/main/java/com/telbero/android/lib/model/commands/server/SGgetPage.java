/*
 * Server command that asks for a page by its source. The source is wrapped in a src object,
 * serialized by Gson, and stored as the sgcommand_json_string parameter.
 */
package com.telbero.android.lib.model.commands.server;

import com.google.gson.Gson;
import com.telbero.android.lib.menu.HtmlPatterns;

public class SGgetPage extends SGServerCommand implements HtmlPatterns {
	
	private String mSrc;
	
	public SGgetPage(String src) {
		this.mSrc = src;
		
		// Must run before addParameter, because getJsonParamsString returns the string that
		// createJSONString sets.
		createJSONString();
		addParameter("sgcommand_json_string", getJsonParamsString());
	}

	@Override
	public void createJSONString() {
		src srcObject = new src(mSrc);
		Gson gson = new Gson();
		mCompleteString = gson.toJson(srcObject);
	}
}
