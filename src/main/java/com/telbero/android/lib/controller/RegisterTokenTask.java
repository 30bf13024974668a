/*
 * Runs GCM registration off the UI thread for PushRegistrar. Back on the UI thread, it forwards
 * and caches the token that the registrar now holds.
 */
package com.telbero.android.lib.controller;

import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telbero.android.lib.core.cache.VariableEntry;

import java.io.IOException;

final class RegisterTokenTask extends AsyncTask<Void, Void, String> {

	private PushRegistrar owner;
	
	RegisterTokenTask(PushRegistrar owner) {
		this.owner = owner;
	}
	
	@Override
	protected final String doInBackground(Void... params) {
		return registerWithGcm();
	}

	@Override
	protected final void onPostExecute(String result) {
		//if a token is available, send it and cache it
		if (this.owner.token != null && this.owner.token.trim().length() > 0) {
			this.owner.sendTokenToServer(this.owner.token);
			// Stored under the key pushMessageDeviceToken with the context pushTokenContext, the
			// same pair registerDevice looks up to skip registration next time.
			VariableEntry entry = new VariableEntry(this.owner.token, "pushTokenContext");
			this.owner.tokenStore.putVariable("pushMessageDeviceToken", entry);
		}
	}

	/**
	 * Perform registration.
	 * Registers the device with Google Cloud Messaging and stores the registration id.
	 */
	private String registerWithGcm() {
		try {
			if (this.owner.gcm == null) {
				this.owner.gcm = GoogleCloudMessaging.getInstance(PushRegistrar.activity);
			}
			this.owner.token = this.owner.gcm.register("YOUR_GCM_SENDER_ID");
		} catch (IOException e) {
			// On failure the owner's token keeps its previous value, initially empty, so
			// onPostExecute sends nothing unless an earlier call set a token.
			ErrorReporter.logErrorWithData(this.owner.tag, "Device registration for push notifications was not successfull: ", e.getMessage());
		}
		return this.owner.token;
	}
	
	
}
