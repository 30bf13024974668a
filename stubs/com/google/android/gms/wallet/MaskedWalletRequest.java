// Stand-in for Google Wallet's MaskedWalletRequest: the real library is not served by any
// registry here.
package com.google.android.gms.wallet;

/**
 * Holds builder-set values; unlike Google Wallet's class, this stub has no getters and is not
 * Parcelable, so nothing can read them back.
 */
public final class MaskedWalletRequest {

    private String merchantName;
    private String currencyCode;
    private String estimatedTotalPrice;
    private boolean shippingAddressRequired;
    private boolean shouldRetrieveWalletObjects;

    private MaskedWalletRequest() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final MaskedWalletRequest request = new MaskedWalletRequest();

        public Builder setMerchantName(String merchantName) {
            request.merchantName = merchantName;
            return this;
        }

        public Builder setCurrencyCode(String currencyCode) {
            request.currencyCode = currencyCode;
            return this;
        }

        public Builder setEstimatedTotalPrice(String estimatedTotalPrice) {
            request.estimatedTotalPrice = estimatedTotalPrice;
            return this;
        }

        public Builder setShippingAddressRequired(boolean shippingAddressRequired) {
            request.shippingAddressRequired = shippingAddressRequired;
            return this;
        }

        public Builder setShouldRetrieveWalletObjects(boolean shouldRetrieveWalletObjects) {
            request.shouldRetrieveWalletObjects = shouldRetrieveWalletObjects;
            return this;
        }

        public MaskedWalletRequest build() {
            return request;
        }
    }
}
