// Stand-in for Google Wallet's LineItem: the real library is not served by any registry here.
// One row of a cart.
package com.google.android.gms.wallet;

/**
 * The values set here cannot be read back, and there is no Role class, unlike Wallet's LineItem,
 * which has both.
 */
public final class LineItem {

    private String description;
    private String quantity;
    private String unitPrice;
    private String totalPrice;
    private int role;

    private LineItem() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final LineItem item = new LineItem();

        public Builder setDescription(String description) {
            item.description = description;
            return this;
        }

        public Builder setQuantity(String quantity) {
            item.quantity = quantity;
            return this;
        }

        public Builder setUnitPrice(String unitPrice) {
            item.unitPrice = unitPrice;
            return this;
        }

        public Builder setTotalPrice(String totalPrice) {
            item.totalPrice = totalPrice;
            return this;
        }

        public Builder setRole(int role) {
            item.role = role;
            return this;
        }

        public LineItem build() {
            return item;
        }
    }
}
