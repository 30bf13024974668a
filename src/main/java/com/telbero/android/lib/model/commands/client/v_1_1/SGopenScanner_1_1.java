/*
 * Reuses SGopenScanner_1_0 unchanged for required fields and parsing; only accept differs, calling
 * visitOpenScannerV11 so the visitor handles the 1.1 form separately from 1.0.
 */
package com.telbero.android.lib.model.commands.client.v_1_1;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.client.v_1_0.SGopenScanner_1_0;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

/**
 * CML command to open the scanner
 */
public class SGopenScanner_1_1 extends SGopenScanner_1_0 {

    public SGopenScanner_1_1() {
    }

    public SGopenScanner_1_1(JSONObject json) {
        parseJson(json);
    }

    public SGopenScanner_1_1(Parcel parcel) {
        super(parcel);
    }

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
    }

    @Override
    public void addRequiredFields() {
        // Keeps the parent's required-parameter list; adding names here after the super call would
        // extend it for 1.1 only.
        super.addRequiredFields();
    }

    @Override
    public void accept(IVisitor sgVisitor, SGWebView view) {
        if (sgVisitor != null) {
            sgVisitor.visitOpenScannerV11(view, this);
        }
    }
}
