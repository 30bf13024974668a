package com.telbero.android.google.wallet;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wallet.FullWallet;
import com.google.android.gms.wallet.FullWalletRequest;
import com.google.android.gms.wallet.MaskedWallet;
import com.google.android.gms.wallet.MaskedWalletRequest;
import com.google.android.gms.wallet.NotifyTransactionStatusRequest;
import com.google.android.gms.wallet.Wallet;
import com.telbero.android.lib.controller.CommandBridge;
import com.telbero.android.lib.controller.WebViewEventRegistry;
import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.model.NamedJsonArray;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SGGoogleWalletController implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, SGWalletConstants,HtmlPatterns {

    /**
     * Overwritten on every getInstance call; the client builder and CommandBridge always use
     * whichever activity called last.
     */
    private static SGActivityAbstract sLastActivity;

    /**
     * Singleton instance of the SGGoogleWalletController class
     */
    private static SGGoogleWalletController sSgGoogleWalletController;

    /**
     * Google API Client.
     */
    protected GoogleApiClient mGoogleApiClient;

    String mGoogleTransactionId;

    /**
     * A tag for logs.
     */
    protected String TAG = getClass().getSimpleName();

    /**
     * Request code for loading the masked wallet.
     */
    private static final int MASKED_WALLET_REQUEST_CODE = 1001;

    /**
     * Request code for changing the masked wallet.
     */
    private static final int CHANGE_MASK_WALLET_REQUEST_CODE = 1002;

    /**
     * Request code for loading the full wallet.
     */
    private static final int FULL_WALLET_REQUEST_CODE = 1004;

    /**
     * Last masked wallet request. This {@link MaskedWalletRequest} contains
     * details such as TotalPrice, currency, Merchant name etc
     */
    private MaskedWalletRequest mMaskedWalletRequest;

    /**
     * Private constructor of {@link SGGoogleWalletController}
     */
    private SGGoogleWalletController() {
    }

    /**
     * Public static method to get Single instance of {@link SGGoogleWalletController}
     *
     * @param sgActivityAbstract activity used to build the Google API client
     * @return {@link SGGoogleWalletController}
     */
    public static synchronized SGGoogleWalletController getInstance(SGActivityAbstract sgActivityAbstract) {
        // The activity is stored even when the singleton already exists, so it stays current
        // across activity recreation.
        SGGoogleWalletController.sLastActivity = sgActivityAbstract;
        if (sSgGoogleWalletController == null) {
            sSgGoogleWalletController = new SGGoogleWalletController();
        }
        return sSgGoogleWalletController;
    }

    /**
     * Method to call Mask Wallet request, The masked wallet request will return
     * limited information, which can be viewed and edited by the user in the
     * masked wallet fragment
     */
    public void makeMaskedWalletRequest(String totalPrice, String currencyCode, String merchantName) {
        // Builds and connects the client on first use; loadMaskedWallet is sent right after
        // connect() without waiting for onConnected.
        setUpApiClient();

        mMaskedWalletRequest = SGWalletUtil.createMaskedWalletRequest(totalPrice, currencyCode, merchantName);

        /**
         * Setup the {@link com.google.android.gms.wallet.Wallet} by passing
         * the mask wallet details
         */
        Wallet.loadMaskedWallet(mGoogleApiClient, mMaskedWalletRequest,
                MASKED_WALLET_REQUEST_CODE);
    }

    /**
     * Change masked wallet
     *
     * @param transactionId Google transaction id
     */
    public void changeMaskedWallet(String transactionId) {
        // Builds the client again if the activity it was built with has been destroyed since.
        setUpApiClient();
        Wallet.changeMaskedWallet(mGoogleApiClient, transactionId, "", CHANGE_MASK_WALLET_REQUEST_CODE);
    }

    /**
     * Method to initiate FullWallet Request, which returns complete user
     * information
     */
    public void makeFullWalletRequestToGoogle(List<SGLineItem> shoppingCart, String googleTransactionId, String totalPrice, String currencyCode) {
        final FullWalletRequest request;
        // Kept on the controller so later steps can refer to the transaction being loaded.
        mGoogleTransactionId = googleTransactionId;
        setUpApiClient();
        request = SGWalletUtil.createFullWalletRequest(shoppingCart, googleTransactionId, totalPrice, currencyCode);

        /**
         * Setup the {@link com.google.android.gms.wallet.Wallet} by passing
         * the fullwallet request details
         */
        Wallet.Payments.loadFullWallet(mGoogleApiClient, request,
                FULL_WALLET_REQUEST_CODE);
    }

    /**
     * Create the GoogleApiClient instance with Wallet Api option, if not created yet
     */
    public void setUpApiClient() {
        // The client is built with the activity current at that moment; it is dropped when that
        // activity is destroyed (disconnectApiClient), and the next call builds it again.
        if (mGoogleApiClient == null) {
            Log.e(TAG, "google api is null");
            mGoogleApiClient = new GoogleApiClient.Builder(sLastActivity).addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(Wallet.API,
                            new Wallet.WalletOptions.Builder()
                                    .setEnvironment(1)
                                    .setTheme(1).build())
                    .build();
            mGoogleApiClient.connect();
        }
    }

    /**
     * Disconnects and drops the client if it was built with the given activity, which is being
     * destroyed.
     */
    public void disconnectApiClient(SGActivityAbstract sgActivityAbstract) {
        if (mGoogleApiClient != null && mGoogleApiClient.getContext() == sgActivityAbstract) {
            mGoogleApiClient.disconnect();
            mGoogleApiClient = null;
        }
    }

    /**
     * Method to pass the proxy card data of the fullWallet to the command bridge
     *
     * @param fullWallet loaded full wallet
     */
    public void sendFullWalletResponseToServer(FullWallet fullWallet) {

        // Each getter is called on getProxyCard() separately; a wallet with no proxy card throws
        // NullPointerException here.
        CommandBridge.getInstance(sLastActivity).onFullWalletLoaded(
                fullWallet.getProxyCard().getPan(),
                fullWallet.getProxyCard().getCvn(),
                fullWallet.getProxyCard().getExpirationMonth(),
                fullWallet.getProxyCard().getExpirationYear());
    }

    /**
     * Method to pass the masked wallet data to the command bridge
     *
     * @param maskedWallet loaded masked wallet
     */
    public void sendGoogleWalletUpdateRequestToServer(MaskedWallet maskedWallet) {

        CommandBridge.getInstance(sLastActivity).onWalletLoaded(maskedWallet.getEmail(), maskedWallet.getShippingAddress(),
                maskedWallet.getBillingAddress(), maskedWallet.getPaymentDescriptions(),
                maskedWallet.getGoogleTransactionId());
    }


    /**
     * Method to notify google about the transaction status
     */
    public void notifyGoogleOnTransaction(boolean success, String googleTransactionId) {


        setUpApiClient();
        // Status 1 is success, 2 an error of unknown cause.
        NotifyTransactionStatusRequest request = SGWalletUtil.createNotifyTransactionStatusRequest(googleTransactionId, success ? 1 : 2);
        Wallet.Payments.notifyTransactionStatus(mGoogleApiClient, request);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.e(TAG, "Connection failed");
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.e(TAG, "Connected google api client");
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.e(TAG, "Connection failed");
    }

    public void sendGoogleWalletCancel(String occurence) {
        Log.w(TAG, "GoogleWallet cancelled.");
        dispatchGoogleWalletEvent(occurence, "GoogleWalletErrorBuyerCancelled");
    }

    /**
     * Codes outside the listed cases are logged and dispatched as GoogleWalletErrorUnknown.
     */
    public void checkErrorCode(String occurence, int errorCode) {
        String errorMessage = "GoogleWalletErrorUnknown";
        switch (errorCode) {
            case 406:
                errorMessage = "GoogleWalletErrorSpendingLimitExceeded";
                break;
            case 404:
                errorMessage = "GoogleWalletErrorInvalidParameters";
                break;
            case 411:
                errorMessage = "GoogleWalletErrorAuthenticationFailure";
                break;
            case 409:
                errorMessage = "GoogleWalletErrorBuyerAccountError";
                break;
            case 405:
                errorMessage = "GoogleWalletErrorMerchantAccountError";
                break;
            case 402:
                errorMessage = "GoogleWalletErrorServiceUnavailable";
                break;
            case 412:
                errorMessage = "GoogleWalletErrorUnsupportedAPIVersion";
                break;
            case 413:
                errorMessage = "GoogleWalletErrorUnknown";
                break;
            // Last case, so the missing break has no effect.
            case 410:
                errorMessage = "GoogleWalletErrorInvalidTransaction";
        }
        Log.e(TAG, errorMessage);
        dispatchGoogleWalletEvent(occurence, errorMessage);
    }


    /**
     * Sends a one-element array named googleWalletError to the web view with an empty
     * errorDescription.
     */
    private void dispatchGoogleWalletEvent(String occurence, String error) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        // put only fails on non-finite numbers or null keys, so this array is expected to hold the
        // object.
        try {
            jsonObject.put("error", error);
            jsonObject.put("occurence", occurence);
            jsonObject.put("errorDescription", "");
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NamedJsonArray namedJsonArray = new NamedJsonArray("googleWalletError", jsonArray);

        WebViewEventRegistry.getInstance().dispatchEvent(namedJsonArray);

    }

}
