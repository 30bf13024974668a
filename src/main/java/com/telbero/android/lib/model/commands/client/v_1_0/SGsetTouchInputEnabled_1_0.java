/*
 * Represents the setTouchInputEnabled command. It requires an enabled parameter and dispatches to
 * the visitor's touch-input handler. Building from JSON, from a Parcel, or empty goes through the
 * base constructors.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGsetTouchInputEnabled_1_0 extends SGCommand {

    public SGsetTouchInputEnabled_1_0() {
        super();
    }

    public SGsetTouchInputEnabled_1_0(Parcel in) {
        super(in);
    }

    /**
     * Calls parseJson after the base no-argument constructor, so parameters are filled before the
     * object is returned.
     */
    public SGsetTouchInputEnabled_1_0(JSONObject obj) {
        super();
        parseJson(obj);
    }

    @Override
    public void parseJson(JSONObject obj) {
        super.parseJson(obj);
    }


    @Override
    public void addRequiredFields() {
        // Only enabled is registered, as for the scrolling command; its value is not checked here.
        addRequiredSet(mRequiredParameters, "enabled");
    }

    @Override
    public void accept(IVisitor v, SGWebView context) {
        // Null visitors are ignored.
        if (v!=null) {
            v.visitSetTouchInputEnabled(context, this);
        }
    }
}
