/*
 * Holds one cart entry as five strings, built either directly or from a JSON object, and read back
 * through getters by SGWalletUtil.buildLineItems, which turns it into a Wallet LineItem according
 * to its role. Prices and quantity stay as text; nothing here parses or checks them.
 */
package com.telbero.android.google.wallet;

import com.telbero.android.lib.menu.HtmlPatterns;

import org.json.JSONException;
import org.json.JSONObject;

public class SGLineItem implements HtmlPatterns {

    private String description;
    private String unitPrice;
    private String totalPrice;
    private String quantity;
    private String role;

    public SGLineItem(String description, String unitPrice, String totalPrice, String quantity, String role) {
        this.description = description;
        this.unitPrice = unitPrice;
        this.totalPrice = totalPrice;
        this.quantity = quantity;
        this.role = role;
    }

    public SGLineItem(JSONObject jsonObject) {
        parseJson(jsonObject);
    }

    /**
     * role, description and totalPrice are read with getString and so are required; unitPrice and
     * quantity are read only when the key is present, and otherwise stay null.
     */
    private void parseJson(JSONObject jsonObject) {
        String description = null;
        String unitPrice = null;
        String totalPrice = null;
        String quantity = null;
        String role = null;

        try {
            // If "description" is missing, role keeps its value and the other four fields end up
            // null: the exception skips the remaining reads but not the assignments after the try.
            role = jsonObject.getString("role");
            description = jsonObject.getString("description");
            totalPrice = jsonObject.getString("totalPrice");
            if (jsonObject.has("unitPrice")) {
                unitPrice = jsonObject.getString("unitPrice");
            }
            if (jsonObject.has("quantity")) {
                quantity = jsonObject.getString("quantity");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.description = description;
        this.unitPrice = unitPrice;
        this.totalPrice = totalPrice;
        this.quantity = quantity;
        this.role = role;
    }

    @Override
    public String toString() {
        // Labels description as itemName and unitPrice as itemPrice, and prints "null" for any
        // field that was never read.
        return "itemName : " + description + " itemPrice : " + unitPrice + " total price : " + totalPrice + " quantity : " + quantity + " role : " + role;
    }


    public String getDescription() {
        return description;
    }

    public String getItemQuantity() {
        return quantity;
    }


    public String getItemUnitPrice() {
        return unitPrice;
    }

    public String getItemTotalPrice() {
        return totalPrice;
    }

    public String getItemRole() {
        return role;
    }

}
