// Stand-in for Google Wallet's FullWallet: the real library is not served by any registry here.
// The paid-for wallet with its proxy card. The app never builds one: the Wallet stand-in
// answers unpaid, and only a test hands one in (see Wallet.setNextResult).
package com.google.android.gms.wallet;

import android.os.Parcel;
import android.os.Parcelable;

public final class FullWallet implements Parcelable {

    private final ProxyCard proxyCard;

    public FullWallet(ProxyCard proxyCard) {
        this.proxyCard = proxyCard;
    }

    public ProxyCard getProxyCard() {
        return proxyCard;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(proxyCard == null ? 0 : 1);
        if (proxyCard != null) {
            dest.writeString(proxyCard.getPan());
            dest.writeString(proxyCard.getCvn());
            dest.writeInt(proxyCard.getExpirationMonth());
            dest.writeInt(proxyCard.getExpirationYear());
        }
    }

    public static final Creator<FullWallet> CREATOR = new Creator<FullWallet>() {
        @Override
        public FullWallet createFromParcel(Parcel source) {
            ProxyCard card = source.readInt() == 0 ? null
                    : new ProxyCard(source.readString(), source.readString(), source.readInt(), source.readInt());
            return new FullWallet(card);
        }

        @Override
        public FullWallet[] newArray(int size) {
            return new FullWallet[size];
        }
    };
}
