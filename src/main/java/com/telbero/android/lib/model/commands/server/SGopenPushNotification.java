/*
 * Server command that tells the server a push notification was opened. The notification id is
 * wrapped in an inner class, serialized by Gson, and stored as the sgcommand_json_string
 * parameter.
 */
package com.telbero.android.lib.model.commands.server;

import com.google.gson.Gson;
import com.telbero.android.lib.menu.HtmlPatterns;

public class SGopenPushNotification extends SGServerCommand implements HtmlPatterns{

	private String notificationId;
	
	/**
	 * Gson writes this class's single field under the key "notificationId".
	 */
	@SuppressWarnings("serial")
	private class openPushNotification {
		private String notificationId;

		public openPushNotification(String notificationId) {
			this.notificationId = notificationId;
		}
	}
	
	public SGopenPushNotification(String notificationId) {
		this.notificationId = notificationId;
		
		// The JSON must be built before it is read by getJsonParamsString and stored as a
		// parameter.
		createJSONString();
		addParameter("sgcommand_json_string", getJsonParamsString());	
	}

	@Override
	public void createJSONString() {
		openPushNotification payload = new openPushNotification(notificationId);
		Gson gson = new Gson();
		mCompleteString = gson.toJson(payload);
	}
	
}
