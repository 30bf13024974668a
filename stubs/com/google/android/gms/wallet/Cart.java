// Stand-in for Google Wallet's Cart: the real library is not served by any registry here.
package com.google.android.gms.wallet;

import java.util.List;

/**
 * The values set through the builder cannot be read back here, unlike Wallet's Cart, which has
 * getters for them.
 */
public final class Cart {

    private String currencyCode;
    private String totalPrice;
    private List<LineItem> lineItems;

    private Cart() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final Cart cart = new Cart();

        public Builder setCurrencyCode(String currencyCode) {
            cart.currencyCode = currencyCode;
            return this;
        }

        public Builder setTotalPrice(String totalPrice) {
            cart.totalPrice = totalPrice;
            return this;
        }

        public Builder setLineItems(List<LineItem> lineItems) {
            cart.lineItems = lineItems;
            return this;
        }

        public Cart build() {
            return cart;
        }
    }
}
