// Stand-in for Google Wallet's Address: the real library is not served by any registry here.
// A postal address as the buyer's wallet holds it.
package com.google.android.gms.wallet;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Unlike Google Wallet's Address, which also has isPostBox, this stub holds only these ten
 * strings.
 */
public final class Address implements Parcelable {

    private final String name;
    private final String address1;
    private final String address2;
    private final String address3;
    private final String city;
    private final String state;
    private final String postalCode;
    private final String countryCode;
    private final String phoneNumber;
    private final String companyName;

    public Address(String name, String address1, String address2, String address3, String city,
            String state, String postalCode, String countryCode, String phoneNumber, String companyName) {
        this.name = name;
        this.address1 = address1;
        this.address2 = address2;
        this.address3 = address3;
        this.city = city;
        this.state = state;
        this.postalCode = postalCode;
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
        this.companyName = companyName;
    }

    public String getName() {
        return name;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getAddress3() {
        return address3;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getCompanyName() {
        return companyName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(new String[] {name, address1, address2, address3, city, state,
                postalCode, countryCode, phoneNumber, companyName});
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel source) {
            String[] f = source.createStringArray();
            return new Address(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9]);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
