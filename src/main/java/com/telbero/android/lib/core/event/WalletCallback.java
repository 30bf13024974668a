package com.telbero.android.lib.core.event;

import com.google.android.gms.wallet.Address;

public interface WalletCallback {
	
	void onWalletSetup(TrackingListener listener, String appKey, String environment, Address billingAddress, Address shippingAddress, String[] allowedShippingCountries, String currencyCode);
	
	void onItemAdded(TrackingListener listener, String appKey, String itemUid, String description, int unitPrice, int qty);
	
	void onFlagChanged(TrackingListener listener, String appKey, boolean value);

	void onLocationChanged(TrackingListener listener, String appKey, boolean hasAccuracy, double latitude, double longitude, float accuracy);

	void onStateCleared(TrackingListener listener, String group, String key1);

	void onSessionStarted(TrackingListener listener, String currentInstance, String currentPath);

	void onSessionEnded(TrackingListener listener, String currentInstance, String currentPath);
}
