package com.telbero.android.lib.controller;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telbero.android.lib.controller.Interface.GoogleWalletListener;
import com.telbero.android.lib.core.cache.VariableEntry;
import com.telbero.android.lib.core.cache.sqlite.SqliteWebCache;
import com.telbero.android.lib.core.event.ResourceCache;
import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.container.SGPushOverlayContainer;

/**
 * Manager of push notification registration and token distribution.
 */
public final class PushRegistrar implements HtmlPatterns {

	protected String tag = this.getClass().getSimpleName();
	/**
	 * Singleton instance of push registrar.
	 */
	private static PushRegistrar instance;

	/**
	 * Instance of the Activity
	 */
	static SGActivityAbstract activity;

	private String notificationId;
	
	private GoogleWalletListener serverSender;

	/** Cache storing the push token. */
	ResourceCache tokenStore;

	/** Push overlay container of the activity. */
	private SGPushOverlayContainer overlayContainer = null;
	
	/** Google cloud messaging instance used for registering device */
	GoogleCloudMessaging gcm;
	
	/**
	 * Empty means no registration yet; RegisterTokenTask writes the result here.
	 */
	String token = "";
	
	private PushRegistrar() {
		// Requires getInstance to have set activity before first construction.
		this.overlayContainer = activity.getPushOverlayContainer();
		this.tokenStore = SqliteWebCache.getInstance(activity);
	}
	
	/**
	 * Provides the singleton push registrar.
	 */
	public static synchronized PushRegistrar getInstance(SGActivityAbstract activity) {
		PushRegistrar.activity = activity;
		if (instance == null) {
			instance = new PushRegistrar();
		}
		return instance;
	}

	/**
	 * @param notificationId id of the push notification being opened
	 */
	public final void showOverlay(String notificationId) {
		this.notificationId = notificationId;
		this.overlayContainer = activity.getPushOverlayContainer();
		// Shows the overlay for this notification; releaseOverlay later dismisses it only for the
		// same id.
		this.overlayContainer.show();
	}
	
	public final void releaseOverlay(String notificationId) {
		if (overlayContainer == null) {
			overlayContainer = activity.getPushOverlayContainer();
		}
		//check if overlay is actually the right one; none is shown before showOverlay
		if (this.notificationId != null && this.notificationId.equals(notificationId)) {
			this.overlayContainer.removeOnUiThread();
		}
	}
	
	/**
	 * Generates and sends a registration id to server. But first check the cache if it contains already some id, then using it directly.
	 */
	public final void registerDevice() {
		// A cached token is reused and GCM registration is skipped entirely.
		VariableEntry entryFromCache = this.tokenStore.findVariable("pushMessageDeviceToken", "pushTokenContext");
		if (entryFromCache !=null) {
			sendTokenToServer(entryFromCache.name);
		}
		else {
			//check google play service availability
			boolean gcmAvailable = true;
			// Without Play Services the task is never started: the user gets an update dialog if
			// recoverable, otherwise the activity finishes.
			int playServiceStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
			if (playServiceStatus != ConnectionResult.SUCCESS) {
				if (GooglePlayServicesUtil.isUserRecoverableError(playServiceStatus)) {
					//offer user to bring his play services to the latest version
					GooglePlayServicesUtil.getErrorDialog(playServiceStatus, activity, 9000).show();
				} else {
					//google play services not available on device, close application
					activity.finish();
				}
				gcmAvailable = false;
			}
			if (gcmAvailable) {
				gcm = GoogleCloudMessaging.getInstance(activity);
				//start the Registration task only when play services are available
				new RegisterTokenTask(this).execute(null, null, null);
			}
		}
	}
	
	/**
	 * Send the token to the remote destination.
	 * 
	 * @param token
	 */
	final void sendTokenToServer(String token) {
		this.serverSender = CommandBridge.getInstance(activity);
		this.serverSender.onPushToken(token);
	}
	
}
