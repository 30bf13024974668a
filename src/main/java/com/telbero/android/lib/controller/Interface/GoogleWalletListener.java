package com.telbero.android.lib.controller.Interface;

import com.google.android.gms.wallet.Address;

/**
 * Events to be passed on to the server: app start, push token and opened push notification,
 * location and its service status, and the wallet's data.
 */
public interface GoogleWalletListener {
	public void onWalletLoaded(String email, Address shippingAddress, Address billingAddress, String[] paymentDescriptions, String googleTransactionId);

	public void onLocationServiceStatusChanged(boolean enabled);

	public void onPushToken(String token);

    public void onPushNotificationOpened(String notificationId);

	/**
	 * When valid is false, no location was found and the coordinates are 0.
	 */
	public void onLocationUpdate(boolean valid, double longitude, double latitude, float accuracy);

	public void onFullWalletLoaded(String pan, String cvn, int expMonth, int expYear);

	void onAppStarted(String versionName);
}
