/*
 * Outbound reports sent to an API URL for a listener: wallet details, location service status and
 * position, app start, push token and opened notifications.
 */
package com.telbero.android.lib.core.event;

import com.google.android.gms.wallet.Address;

public interface WalletCallback {
	
	/**
	 * Uses the Google Play services wallet Address type for both the shipping and the billing
	 * address.
	 */
	void sendWalletUpdate(TrackingListener listener, String apiUrl, String mail, Address shippingAddress, Address billingAddress, String[] paymentDescriptions, String googleTransactionId);
	
	void sendFullWalletResponse(TrackingListener listener, String apiUrl, String pan, String cvn, int expMonth, int expYear);
	
	void sendLocationServiceStatus(TrackingListener listener, String apiUrl, boolean enabled);

	void sendLocation(TrackingListener listener, String apiUrl, boolean valid, double longitude, double latitude, float accuracy);

	void sendAppStart(TrackingListener listener, String apiUrl, String versionName);

	void sendPushToken(TrackingListener listener, String apiUrl, String pushToken);

	void sendOpenPushNotification(TrackingListener listener, String apiUrl, String notificationId);
}
