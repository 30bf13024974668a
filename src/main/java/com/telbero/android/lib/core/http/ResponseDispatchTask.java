/*
 * Hands one parsed JSON response to the ActionDispatcher. handleResponse posts this task to the UI
 * thread.
 */
package com.telbero.android.lib.core.http;

import org.json.JSONObject;

import com.telbero.android.lib.core.ActionDispatcher;

final class ResponseDispatchTask implements Runnable {

	private JSONObject payload;

	ResponseDispatchTask(SocketClient client, JSONObject json) {
		this.payload = json;
	}

	@Override
	public final void run() {
		ActionDispatcher.getInstance(SocketClient.activity).onJson("", payload, 0L);
	}
}
