// Stand-in for Google Wallet's NotifyTransactionStatusRequest: the real library is not served
// by any registry here.
package com.google.android.gms.wallet;

/**
 * Unlike Google Wallet's class, this stub has no getters for the values set.
 */
public final class NotifyTransactionStatusRequest {

    private String googleTransactionId;
    private int status;

    private NotifyTransactionStatusRequest() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final NotifyTransactionStatusRequest request = new NotifyTransactionStatusRequest();

        public Builder setGoogleTransactionId(String googleTransactionId) {
            request.googleTransactionId = googleTransactionId;
            return this;
        }

        public Builder setStatus(int status) {
            request.status = status;
            return this;
        }

        public NotifyTransactionStatusRequest build() {
            return request;
        }
    }
}
