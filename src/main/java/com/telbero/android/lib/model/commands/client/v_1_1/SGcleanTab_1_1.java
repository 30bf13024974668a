/*
 * Models a clean-tab command for the 1.1 command set with no required parameters; the JSON and
 * Parcel constructors defer to SGCommand parsing and accept hands the command to visitCleanTab
 * with the target web view.
 */
package com.telbero.android.lib.model.commands.client.v_1_1;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGcleanTab_1_1 extends SGCommand {

    public SGcleanTab_1_1() {
        // Explicit default constructor
    }

    public SGcleanTab_1_1(JSONObject json) {
        parseJson(json);
    }

    public SGcleanTab_1_1(Parcel parcel) {
        super(parcel);
    }

    @Override
    public void addRequiredFields() {
        // No required fields
    }

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
    }

    @Override
    public void accept(IVisitor sgVisitor, SGWebView view) {
        // A null visitor leaves the command unhandled.
        if (sgVisitor != null) {
            sgVisitor.visitCleanTab(view, this);
        }
    }
}
