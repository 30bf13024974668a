package com.telbero.android.lib.model.commands.client.v_1_1;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CML command to clear the caches specified by the keys parameter
 */
public class SGclearCache_1_1 extends SGCommand {

    /**
     * Key list
     */
    private LinkedList<String> mKeysList = new LinkedList<>();

    /**
     * Constructor
     */
    public SGclearCache_1_1() {
    }

    /**
     * Constructor
     *
     * @param parcel parcel to read from
     */
    public SGclearCache_1_1(Parcel parcel) {
        super(parcel);
    }

    /**
     * Constructor
     *
     * @param json json to create the command from
     */
    public SGclearCache_1_1(JSONObject json) {
        parseJson(json);
    }

    @Override
    public void addRequiredFields() {
        // No set of required fields
    }

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
    }

    /**
     * Keeps the base parsing of parameters first, then adds its own handling of the keys list.
     */
    @Override
    public void parseParams(JSONObject json) {
        super.parseParams(json);

        try {
            Iterator<String> iter = json.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                // Only a JSON array under "keys" fills the key list; a non-array "keys" value
                // falls through and is stored as a string.
                if (key.equals("keys") && json.get(key) instanceof JSONArray) {
                    parseKeysList(json.getJSONArray("keys"));
                } else if (!json.isNull(key)) {
                    mParams.put(key, json.getString(key));
                }
            }
        } catch (JSONException e) {
            // Any JSONException stops the loop, so keys after the failing one are not stored.
            e.printStackTrace();
        }
    }

    /**
     * Parse keys list
     *
     * @param list list
     */
    public void parseKeysList(JSONArray list) {
        // Keys are appended in array order, and calling this again adds to the list instead of
        // replacing it.
        for (int i = 0; i < list.length(); i++) {
            try {
                mKeysList.add(list.getString(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Get keys list size
     *
     * @return keys list size
     */
    public int getKeysListSize() {
        // Returns 0 when there is no list, so callers can skip a null check.
        return hasKeysList() ? mKeysList.size() : 0;
    }

    /**
     * Has keys list
     *
     * @return has keys list
     */
    public boolean hasKeysList() {
        return this.mKeysList != null;
    }

    /**
     * Get keys list
     *
     * @return keys list
     */
    public LinkedList<String> getKeysList() {
        // Returns the live list, so changes made by callers affect this command.
        return this.mKeysList;
    }

    @Override
    public void accept(IVisitor sgVisitor, SGWebView view) {
        if (sgVisitor != null) {
            sgVisitor.visitClearCacheV11(view, this);
        }
    }
}
