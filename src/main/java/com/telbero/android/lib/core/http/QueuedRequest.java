/*
 * A JSON request waiting to be sent. It receives its serial once and times itself through the
 * cancellable-task methods.
 */
package com.telbero.android.lib.core.http;

import org.json.JSONException;
import org.json.JSONObject;

import com.telbero.android.lib.core.event.CancellableTask;
import com.telbero.android.lib.menu.HtmlPatterns;

public final class QueuedRequest implements HtmlPatterns, CancellableTask {

	public JSONObject json;
	private int serial = -1;
	private long startTime;

	public QueuedRequest(String callback, JSONObject payload) {
		json = payload;
	}

	/**
	 * Only the first call stores the serial and writes it into the JSON. Later calls, such as a
	 * resend after a failure, keep the old serial and just return the JSON text.
	 */
	public final String assignSerial(int newSerial) {
		if (serial == -1) {
			serial = newSerial;
			try {
				json.put("serial", newSerial);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json.toString();
	}

	public final int getSerial() {
		return serial;
	}

	@Override
	public final void start() {
		startTime = System.currentTimeMillis();
	}

	@Override
	public final void cancel() {
	}

	@Override
	public final long getDuration() {
		return System.currentTimeMillis() - startTime;
	}
}
