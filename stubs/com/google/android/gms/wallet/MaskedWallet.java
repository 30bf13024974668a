// Stand-in for Google Wallet's MaskedWallet: the real library is not served by any registry
// here. The buyer's chosen addresses and payment means, without card numbers. The app never
// builds one: the Wallet stand-in answers unpaid, and only a test hands one in (see
// Wallet.setNextResult).
package com.google.android.gms.wallet;

import android.os.Parcel;
import android.os.Parcelable;

public final class MaskedWallet implements Parcelable {

    private final String googleTransactionId;
    private final String email;
    private final Address billingAddress;
    private final Address shippingAddress;
    private final String[] paymentDescriptions;

    public MaskedWallet(String googleTransactionId, String email, Address billingAddress,
            Address shippingAddress, String[] paymentDescriptions) {
        this.googleTransactionId = googleTransactionId;
        this.email = email;
        this.billingAddress = billingAddress;
        this.shippingAddress = shippingAddress;
        this.paymentDescriptions = paymentDescriptions;
    }

    public String getGoogleTransactionId() {
        return googleTransactionId;
    }

    public String getEmail() {
        return email;
    }

    public Address getBillingAddress() {
        return billingAddress;
    }

    public Address getShippingAddress() {
        return shippingAddress;
    }

    public String[] getPaymentDescriptions() {
        return paymentDescriptions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(googleTransactionId);
        dest.writeString(email);
        dest.writeTypedObject(billingAddress, flags);
        dest.writeTypedObject(shippingAddress, flags);
        dest.writeStringArray(paymentDescriptions);
    }

    public static final Creator<MaskedWallet> CREATOR = new Creator<MaskedWallet>() {
        @Override
        public MaskedWallet createFromParcel(Parcel source) {
            return new MaskedWallet(source.readString(), source.readString(),
                    source.readTypedObject(Address.CREATOR), source.readTypedObject(Address.CREATOR),
                    source.createStringArray());
        }

        @Override
        public MaskedWallet[] newArray(int size) {
            return new MaskedWallet[size];
        }
    };
}
