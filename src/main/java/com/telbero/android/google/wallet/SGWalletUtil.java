/*
 * Builds Google Wallet requests from cart data. getItemList turns a JSON array string into
 * SGLineItem objects, and buildLineItems maps those onto LineItems by role. The create methods
 * wrap the results into full wallet, masked wallet and transaction status requests for
 * SGGoogleWalletController. All members are static and the private constructor stops instances
 * being made. Amounts pass through as strings.
 */
package com.telbero.android.google.wallet;

import com.google.android.gms.wallet.Cart;
import com.google.android.gms.wallet.FullWalletRequest;
import com.google.android.gms.wallet.LineItem;
import com.google.android.gms.wallet.MaskedWalletRequest;
import com.google.android.gms.wallet.NotifyTransactionStatusRequest;
import com.telbero.android.lib.menu.HtmlPatterns;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SGWalletUtil implements SGWalletConstants, HtmlPatterns {

    private static final BigDecimal MICROS = new BigDecimal(1.00);

    private SGWalletUtil() {
    }

    /**
     * Creates a {@link FullWalletRequest} based on the {@code shoppingCart} provided.
     */
    public static FullWalletRequest createFullWalletRequest(
            List<SGLineItem> shoppingCart, String googleTransactionId, String totalPrice, String currencyCode) {
        // Items with an unknown or missing role are left out.
        List<LineItem> lineItems = buildLineItems(shoppingCart);
        // The cart total is the totalPrice argument as given; it is not summed from lineItems.
        Cart cart = Cart.newBuilder()
                .setCurrencyCode(currencyCode)
                .setTotalPrice(totalPrice)
                .setLineItems(lineItems)
                .build();

        FullWalletRequest fullWalletRequest = FullWalletRequest.newBuilder()
                .setGoogleTransactionId(googleTransactionId)
                .setCart(cart)
                .build();

        return fullWalletRequest;
    }

    /**
     * Creates a {@link MaskedWalletRequest} with the details provided including a request for a
     * shipping address.
     */
    public static MaskedWalletRequest createMaskedWalletRequest(String totalPrice, String currencyCode, String merchantName) {
        // Asks for a shipping address and wallet objects along with the payment details. The price
        // here is only an estimate; the amount actually charged is the cart total set later in
        // createFullWalletRequest.
        MaskedWalletRequest maskedWalletRequest =
                MaskedWalletRequest.newBuilder()
                        .setMerchantName(merchantName)
                        .setCurrencyCode(currencyCode)
                        .setShippingAddressRequired(true)
                        .setEstimatedTotalPrice(totalPrice)
                        .setShouldRetrieveWalletObjects(true)
                        .build();
        return maskedWalletRequest;
    }

    /**
     * Helper method for creating {@link LineItem} from the {@code shoppingCart} items. Items with
     * an unknown or missing role are left out.
     */
    private static List<LineItem> buildLineItems(List<SGLineItem> shoppingCart) {
        // Walks the cart by index, so shoppingCart must not be null. The result keeps cart order
        // and may be empty.
        List<LineItem> lineItems = new ArrayList<LineItem>();
        int totalItem = shoppingCart.size();
        LineItem lineItem;
        for (int count = 0; count < totalItem; count++) {
            SGLineItem item = shoppingCart.get(count);
            String role = item.getItemRole();

            // role is null when parsing failed; such an item counts as one of unknown role.
            if ("regular".equals(role)) {
                // Regular items pass quantity and unit price exactly as stored, so they are null
                // when those keys were absent from the JSON.
                lineItem = LineItem.newBuilder()
                        .setDescription(item.getDescription())
                        .setQuantity(item.getItemQuantity())
                        .setUnitPrice(item.getItemUnitPrice())
                        .setTotalPrice(item.getItemTotalPrice()).build();
            } else if ("shipping".equals(role)) {
                // Shipping and tax items send only the description and the total, plus a fixed
                // role code for each kind.
                lineItem = LineItem.newBuilder()
                        .setDescription(item.getDescription())
                        .setRole(2)
                        .setTotalPrice(item.getItemTotalPrice()).build();
            } else if ("tax".equals(role)) {
                lineItem = LineItem.newBuilder()
                        .setDescription(item.getDescription())
                        .setRole(1)
                        .setTotalPrice(item.getItemTotalPrice()).build();
            } else {
                // Role matching is exact and case-sensitive, so "Regular" or " tax" ends up here
                // and is dropped.
                lineItem = null;
            }
            if (lineItem != null) {
                lineItems.add(lineItem);
            }
        }
        return lineItems;
    }


    public static NotifyTransactionStatusRequest createNotifyTransactionStatusRequest(
            String googleTransactionId,
            int status) {
        // status is passed through unchanged; SGGoogleWalletController supplies 1 or 2.
        return NotifyTransactionStatusRequest.newBuilder()
                .setGoogleTransactionId(googleTransactionId)
                .setStatus(status)
                .build();
    }

    /**
     * Method to get itemList
     *
     * @return the line items parsed from the JSON array, empty if there is none
     */
    public static List<SGLineItem> getItemList(String cartItemList) {
        List<SGLineItem> itemList = new ArrayList<SGLineItem>();
        // Null, empty or whitespace-only input returns an empty list without parsing; for example,
        // "  " trims to length 0.
        if (cartItemList != null && cartItemList.trim().length() > 0) {
            try {
                // A malformed string, or an element that is not an object, throws a JSONException,
                // which is printed and swallowed. Items added before the failure stay in the list,
                // so an array whose second element is a number yields one item.
                JSONArray jsonArray = new JSONArray(cartItemList);

                int totalItems = jsonArray.length();

                for (int count = 0; count < totalItems; count++) {
                    // Objects with missing keys are still added with null fields, because
                    // SGLineItem swallows its own parse errors; buildLineItems later drops those
                    // whose role is null.
                    SGLineItem item = new SGLineItem(jsonArray.getJSONObject(count));
                    itemList.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return itemList;
    }
}
