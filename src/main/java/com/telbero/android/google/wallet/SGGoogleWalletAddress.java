/*
 * Takes a snapshot of a Google Wallet Address by copying its ten getter values into
 * package-private fields once, at construction; the class has no setters or other methods.
 */
package com.telbero.android.google.wallet;

import com.google.android.gms.wallet.Address;

public class SGGoogleWalletAddress {

    String address1;
    String address2;
    String address3;
    String city;
    String companyName;
    String countryCode;
    String name;
    String phoneNumber;
    String postalCode;
    String state;

    /**
     * A null address fails with a NullPointerException on the first getter call, before any field
     * is set.
     */
    public SGGoogleWalletAddress(Address address) {
        this.address1 = address.getAddress1();
        this.address2 = address.getAddress2();
        this.address3 = address.getAddress3();
        this.city = address.getCity();
        this.companyName = address.getCompanyName();
        this.countryCode = address.getCountryCode();
        this.name = address.getName();
        this.phoneNumber = address.getPhoneNumber();
        this.postalCode = address.getPostalCode();
        this.state = address.getState();
    }

}
