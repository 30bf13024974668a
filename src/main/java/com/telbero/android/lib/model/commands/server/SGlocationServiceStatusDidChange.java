/*
 * Server command that reports whether location services are enabled. The flag is wrapped in a
 * tempObject and serialized by Gson into the command's JSON string parameter.
 */
package com.telbero.android.lib.model.commands.server;

import com.google.gson.Gson;
import com.telbero.android.lib.menu.HtmlPatterns;

public class SGlocationServiceStatusDidChange extends SGServerCommand implements HtmlPatterns{
	
	private tempObject temp;

	public SGlocationServiceStatusDidChange(boolean statusEnabled) {
		// temp must be set before createJSONString, which serializes it.
		temp = new tempObject(statusEnabled);
		createJSONString();
		addParameter("sgcommand_json_string", getJsonParamsString());
	}
	
	@Override
	public void createJSONString() {
		Gson gson = new Gson();
		mCompleteString = gson.toJson(temp); 
	}
}
