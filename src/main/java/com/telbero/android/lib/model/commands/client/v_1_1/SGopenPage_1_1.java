/*
 * Reuses SGopenPage_1_0 unchanged for required fields and parsing, and differs from it only in
 * dispatch: accept calls visitOpenPageV11, so the visitor can tell the two versions apart.
 */
package com.telbero.android.lib.model.commands.client.v_1_1;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.client.v_1_0.SGopenPage_1_0;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

/**
 * CML command to open a page
 */
public class SGopenPage_1_1 extends SGopenPage_1_0 {

    public SGopenPage_1_1() {
    }

    public SGopenPage_1_1(JSONObject json) {
        // Runs after the parent's no-argument constructor; the call reaches this class's
        // parseJson, which simply forwards upward.
        parseJson(json);
    }

    public SGopenPage_1_1(Parcel parcel) {
        super(parcel);
    }

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
    }

    @Override
    public void addRequiredFields() {
        super.addRequiredFields();
    }

    @Override
    public void accept(IVisitor sgVisitor, SGWebView view) {
        if (sgVisitor != null) {
            sgVisitor.visitOpenPageV11(view, this);
        }
    }
}
