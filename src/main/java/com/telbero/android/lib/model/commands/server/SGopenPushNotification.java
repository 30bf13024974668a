package com.telbero.android.lib.model.commands.server;

import com.google.gson.Gson;
import com.telbero.android.lib.menu.HtmlPatterns;

public class SGopenPushNotification extends SGServerCommand implements HtmlPatterns{

	private String notificationId;
	
	@SuppressWarnings("serial")
	private class tempObject {
		private String notificationId;

		public tempObject(String notificationId) {
			this.notificationId = notificationId;
		}
	}
	
	public SGopenPushNotification(String notificationId) {
		this.notificationId = notificationId;
		
		createJSONString();
		addParameter("sgcommand_json_string", getJsonParamsString());	
	}

	@Override
	public void createJSONString() {
		tempObject payload = new tempObject(notificationId);
		Gson gson = new Gson();
		mCompleteString = gson.toJson(payload);
	}
	
}
