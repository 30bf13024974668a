package com.telbero.android.lib.controller;

import com.google.android.gms.wallet.Address;
import com.telbero.android.lib.controller.Interface.GoogleWalletListener;
import com.telbero.android.lib.core.ActionDispatcher;
import com.telbero.android.lib.core.event.ResourceManager;
import com.telbero.android.lib.core.event.TrackingListener;
import com.telbero.android.lib.model.commands.SGCommands;
import com.telbero.android.lib.view.SGActivityAbstract;

import org.json.JSONObject;

/**
 * {@code TrackingListener} implementation that forwards wallet and location events to the
 * dispatcher and delegates received commands to the activity.
 */
public class CommandBridge implements GoogleWalletListener, TrackingListener {

	/** Volatile singleton for usage in multi-threaded applications. */
	private static volatile CommandBridge instance;

	/** Reference to the activity. */
	private static SGActivityAbstract activity;

	/** The dispatcher the events are forwarded to. */
	private ResourceManager dispatcher;

	/**
	 * Private standard constructor. Private in order to prevent instantiation from external classes
	 * storing the reference to the activity, therefore no application context should be passed, since
	 * operations in this class include UI. To initialize the singleton the activity needs to be given
	 * to {@link #getInstance(SGActivityAbstract)}.
	 */
	private CommandBridge() {
		// The dispatcher is built from whatever activity was stored before the first getInstance
		// call and is not rebuilt later.
		dispatcher = ActionDispatcher.create(activity);
	}

	/**
	 * Standard public singleton method for instance retrieval. When activity is not <code>null</code>
	 * the class once initialized holds a reference.
	 * 
	 * @param activity
	 *            The reference to the activity.
	 * @return The service instance.
	 */
	public static CommandBridge getInstance(SGActivityAbstract activity) {
		if (activity != null) {
			// A later non-null activity replaces the stored one, but the dispatcher keeps the one
			// it was created with.
			CommandBridge.activity = activity;
		}
		if (instance == null) {
			synchronized (CommandBridge.class) {
				if (instance == null) {
					instance = new CommandBridge();
				}
			}
		}
		return instance;
	}

	@Override
	public final void onAppStarted(String versionName) {
		// The dispatcher is notified first, then the activity's web storage is cleared.
		dispatcher.sendAppStart(this, SGActivityAbstract.getApiUrl(), versionName);
		// This throws if no activity has ever been supplied.
		activity.clearWebStorage();
	}

	@Override
	public final void onPushToken(String token) {
		dispatcher.sendPushToken(this, SGActivityAbstract.getApiUrl(), token);
	}

	@Override
	public final void onPushNotificationOpened(String notificationId) {
		dispatcher.sendOpenPushNotification(this, SGActivityAbstract.getApiUrl(), notificationId);
	}

	@Override
	public final void onLocationUpdate(boolean didGetLocation, double longitude, double latitude, float accuracy) {
		dispatcher.sendLocation(this, SGActivityAbstract.getApiUrl(), didGetLocation, longitude,
				latitude, accuracy);
	}

	/*
	 * (non-Javadoc)
	 * @see com.telbero.android.lib.controller.Interface.GoogleWalletListener#onLocationServiceStatusChanged(boolean)
	 */
	@Override
	public final void onLocationServiceStatusChanged(boolean enabled) {
		dispatcher.sendLocationServiceStatus(this, SGActivityAbstract.getApiUrl(), enabled);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.telbero.android.lib.controller.Interface.GoogleWalletListener#onWalletLoaded(java.lang.String
	 * , com.google.android.gms.wallet.Address, com.google.android.gms.wallet.Address,
	 * java.lang.String[], java.lang.String)
	 */
	@Override
	public final void onWalletLoaded(String email,
			Address shippingAddress, Address billingAddress, String[] paymentDescriptions,
			String googleTransactionId) {
		dispatcher.sendWalletUpdate(this, SGActivityAbstract.getApiUrl(), email,
				shippingAddress, billingAddress, paymentDescriptions, googleTransactionId);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.telbero.android.lib.controller.Interface.GoogleWalletListener#onFullWalletLoaded(java.lang
	 * .String, java.lang.String, int, int)
	 */
	@Override
	public final void onFullWalletLoaded(String pan,
			String cvn, int expMonth, int expYear) {
		dispatcher.sendFullWalletResponse(this, SGActivityAbstract.getApiUrl(), pan,
				cvn, expMonth, expYear);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.telbero.android.lib.core.event.TrackingListener#onPageLoaded(java.lang.String,
	 * java.lang.String, java.lang.String, boolean)
	 */
	@Override
	public final void onPageLoaded(final String pageId, final String baseUrl, String content, boolean cached) {
		/* Ignore. */
	}

	/*
	 * (non-Javadoc)
	 * @see com.telbero.android.lib.core.event.TrackingListener#onDataResponse(java.lang.String, int,
	 * java.lang.String, java.lang.String)
	 */
	@Override
	public final void onDataResponse(String serial, int status, String body, String contentType) {
		/* Ignore. */
	}

	/*
	 * (non-Javadoc)
	 * @see com.telbero.android.lib.core.event.TrackingListener#onResult(java.lang.String,
	 * java.lang.Object, long)
	 */
	@Override
	public final void onResult(String apiUrl, Object value, long duration) {
		// Only JSON objects become commands; any other value type is ignored.
		if (value != null && value instanceof JSONObject) {
			final JSONObject json = (JSONObject) value;
			// Commands are dropped while the activity is finishing, to avoid touching UI that is
			// being torn down.
			if (activity != null && !activity.isFinishing()) {
				activity.delegateSGCommands(new SGCommands(json));
			}
		}
	}
}
