/*
 * Version 1.1 of the show-tab command: it inherits targetTab as required and the parsing from
 * SGshowTab_1_0, and changes only dispatch, routing to visitShowTabV11 instead of visitShowTab.
 */
package com.telbero.android.lib.model.commands.client.v_1_1;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.client.v_1_0.SGshowTab_1_0;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGshowTab_1_1 extends SGshowTab_1_0 {

    public SGshowTab_1_1() {
        // Explicit default constructor
    }

    public SGshowTab_1_1(JSONObject json) {
        parseJson(json);
    }

    public SGshowTab_1_1(Parcel parcel) {
        super(parcel);
    }

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
    }

    @Override
    public void addRequiredFields() {
        // Keeps targetTab required; dropping this super call would stop targetTab being registered
        // for the 1.1 command.
        super.addRequiredFields();
    }

    @Override
    public void accept(IVisitor sgVisitor, SGWebView view) {
        if (sgVisitor != null) {
            sgVisitor.visitShowTabV11(view, this);
        }
    }
}
