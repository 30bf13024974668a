package com.telbero.android.lib.controller.Interface;

import com.google.android.gms.wallet.Address;

/**
 * Wallet callbacks. Implementations must handle success, errors, location and selection changes.
 */
public interface GoogleWalletListener {
	public void onWalletLoaded(String walletId, Address googleBuyerAddress, Address googleBillingAddress, String[] emails, String phoneNumber);

	public void setWalletEnabled(boolean enabled);

	public void onError(String message);

    public void onFailure(String error);

	/**
	 * When reset is true, the coordinates may not describe a new fix.
	 */
	public void onLocationUpdate(boolean reset, double latitude, double longitude, float accuracy);

	public void onSelectionChanged(String shippingErrorMsg, String couponCode, int binMonth, int binYear);

	void onTransactionId(String transId);
}
