/*
 * Server command that registers a push token. The token is wrapped in a tempObject and serialized
 * by Gson into the command's JSON string parameter.
 */
package com.telbero.android.lib.model.commands.server;

import com.google.gson.Gson;
import com.telbero.android.lib.menu.HtmlPatterns;

public class SGsetPushToken extends SGServerCommand implements HtmlPatterns{

	private String pushToken;
	
	public SGsetPushToken(String pushToken) {
		this.pushToken = pushToken;
		
		// Runs before addParameter so that getJsonParamsString returns the freshly built string.
		createJSONString();
		addParameter("sgcommand_json_string", getJsonParamsString());
	}
	
	@Override
	public void createJSONString() {
		tempObject tempObject = new tempObject(pushToken);
		Gson gson = new Gson();
		mCompleteString = gson.toJson(tempObject);
	}

}
