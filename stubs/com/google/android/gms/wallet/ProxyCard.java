// Stand-in for Google Wallet's ProxyCard: the real library is not served by any registry here.
// The one-time card a FullWallet carries.
package com.google.android.gms.wallet;

public final class ProxyCard {

    private final String pan;
    private final String cvn;
    private final int expirationMonth;
    private final int expirationYear;

    public ProxyCard(String pan, String cvn, int expirationMonth, int expirationYear) {
        this.pan = pan;
        this.cvn = cvn;
        this.expirationMonth = expirationMonth;
        this.expirationYear = expirationYear;
    }

    public String getPan() {
        return pan;
    }

    public String getCvn() {
        return cvn;
    }

    public int getExpirationMonth() {
        return expirationMonth;
    }

    public int getExpirationYear() {
        return expirationYear;
    }
}
