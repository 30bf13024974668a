/*
 * Represents an openScanner command that requires a src parameter and can carry an eventParams
 * object. parseParams lets the base class handle the parameters first, then keeps any eventParams
 * object as it is. getEventParamsJson exposes that object, and accept routes the command to the
 * visitor's openScanner handler.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * openScanner
 * 
 */
public class SGopenScanner_1_0 extends SGCommand {

    /**
     * Starts as an empty object, so getEventParamsJson returns something even when the command had
     * no eventParams.
     */
    protected JSONObject eventParams = new JSONObject();

    public SGopenScanner_1_0() {
        super();
    }

    public SGopenScanner_1_0(Parcel in) {
        super(in);
    }

    public SGopenScanner_1_0(JSONObject json) {
        super();
        parseJson(json);
    }

    @Override
    public void parseJson(JSONObject jsonCommand) {
        super.parseJson(jsonCommand);
    }

    @Override
    public void parseParams(JSONObject jsonParams) {
        super.parseParams(jsonParams);
        String key;
        try {
            Iterator<String> keysIterator = jsonParams.keys();
            while (keysIterator.hasNext()) {
                key = keysIterator.next();
                // Only an object value counts; an eventParams given as a string or array leaves
                // the previous object in place.
                if (key.equals("eventParams")
                        && jsonParams.get(key) instanceof JSONObject) {
                    this.eventParams = jsonParams.getJSONObject("eventParams");
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addRequiredFields() {
        addRequiredSet(mRequiredParameters, "src");
    }

    @Override
    public void accept(IVisitor visitor, SGWebView sgWebview) {
        if (visitor != null) {
            visitor.visitOpenScanner(sgWebview, this);
        }
    }

    /**
     * Falls back to a fresh empty object if the field was set to null, so callers never receive
     * null.
     */
    public JSONObject getEventParamsJson() {
        if (eventParams != null) {
            return eventParams;
        } else {
            return new JSONObject();
        }
    }

}
