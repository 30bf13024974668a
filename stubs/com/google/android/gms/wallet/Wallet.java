// Stand-in for Google Wallet (Google Play services): the real library is not served by any
// registry here, and a billing service is not rebuilt. It answers unpaid: every load or change
// ends as if the buyer cancelled, delivered like the real service's answer, to the
// onActivityResult of the activity the client was built with, with the caller's request code.
// Only a test's own call to setNextResult makes it hand back anything else.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Wallet {

    public static final Api<WalletOptions> API = new Api<WalletOptions>();

    private static int nextResultCode = Activity.RESULT_CANCELED;
    private static Intent nextData;

    private Wallet() {
    }

    /**
     * Test hook, never called by the app: the next load or change answers once with this result
     * code and intent (e.g. RESULT_OK with a MaskedWallet under WalletConstants.EXTRA_MASKED_WALLET).
     */
    public static synchronized void setNextResult(int resultCode, Intent data) {
        // This hook is not part of the library's Wallet.
        nextResultCode = resultCode;
        nextData = data;
    }

    public static void loadMaskedWallet(GoogleApiClient client, MaskedWalletRequest request, int requestCode) {
        answer(client, requestCode);
    }

    public static void changeMaskedWallet(GoogleApiClient client, String googleTransactionId,
            String merchantTransactionId, int requestCode) {
        answer(client, requestCode);
    }

    private static synchronized void answer(GoogleApiClient client, final int requestCode) {
        final Activity activity = (Activity) client.getContext();
        final int resultCode = nextResultCode;
        final Intent data = nextData;
        nextResultCode = Activity.RESULT_CANCELED;
        nextData = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The public form of onActivityResult (API 35); it calls the activity's override.
                activity.onActivityResult(requestCode, resultCode, data, null);
            }
        });
    }

    public static final class Payments {

        private Payments() {
        }

        public static void loadFullWallet(GoogleApiClient client, FullWalletRequest request, int requestCode) {
            answer(client, requestCode);
        }

        /** Nothing was paid, so there is no one to tell. */
        public static void notifyTransactionStatus(GoogleApiClient client, NotifyTransactionStatusRequest request) {
        }
    }

    public static final class WalletOptions {

        private final int environment;
        private final int theme;

        private WalletOptions(Builder builder) {
            environment = builder.environment;
            theme = builder.theme;
        }

        public static final class Builder {
            private int environment;
            private int theme;

            public Builder setEnvironment(int environment) {
                this.environment = environment;
                return this;
            }

            public Builder setTheme(int theme) {
                this.theme = theme;
                return this;
            }

            public WalletOptions build() {
                return new WalletOptions(this);
            }
        }
    }
}
