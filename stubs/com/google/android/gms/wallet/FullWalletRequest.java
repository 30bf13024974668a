// Stand-in for Google Wallet's FullWalletRequest: the real library is not served by any
// registry here.
package com.google.android.gms.wallet;

/**
 * There are no getters here, unlike Wallet's FullWalletRequest, which has getGoogleTransactionId
 * and getCart.
 */
public final class FullWalletRequest {

    private String googleTransactionId;
    private Cart cart;

    private FullWalletRequest() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final FullWalletRequest request = new FullWalletRequest();

        public Builder setGoogleTransactionId(String googleTransactionId) {
            request.googleTransactionId = googleTransactionId;
            return this;
        }

        public Builder setCart(Cart cart) {
            request.cart = cart;
            return this;
        }

        public FullWalletRequest build() {
            return request;
        }
    }
}
