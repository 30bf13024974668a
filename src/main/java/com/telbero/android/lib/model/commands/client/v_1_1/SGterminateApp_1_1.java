/*
 * Models a terminate-app command that requires a sendLog parameter; sendLog is only registered
 * here, the value is parsed by SGCommand, and accept hands the command to visitTerminateApp
 * without reading sendLog itself.
 */
package com.telbero.android.lib.model.commands.client.v_1_1;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

/**
 * CML command to terminate the app.
 */
public class SGterminateApp_1_1 extends SGCommand {

    public SGterminateApp_1_1() {
    }

    public SGterminateApp_1_1(JSONObject json) {
        parseJson(json);
    }

    public SGterminateApp_1_1(Parcel parcel) {
        super(parcel);
    }

    @Override
    public void addRequiredFields() {
        // Registers sendLog in mRequiredParameters via the base helper.
        addRequiredSet(mRequiredParameters, "sendLog");
    }

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
    }

    @Override
    public void accept(IVisitor sgVisitor, SGWebView view) {
        if (sgVisitor != null) {
            sgVisitor.visitTerminateApp(view, this);
        }
    }
}
