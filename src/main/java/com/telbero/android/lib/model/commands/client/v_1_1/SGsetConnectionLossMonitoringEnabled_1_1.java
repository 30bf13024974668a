/*
 * Models a command that sets connection-loss monitoring; it registers no required parameters and
 * reads none itself, so any value it carries stays in what SGCommand parses, and accept hands it
 * to visitSetConnectionLossMonitoringEnabled.
 */
package com.telbero.android.lib.model.commands.client.v_1_1;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

/**
 * CML command to set connection loss monitoring
 */
public class SGsetConnectionLossMonitoringEnabled_1_1 extends SGCommand {

    public SGsetConnectionLossMonitoringEnabled_1_1() {
    }

    public SGsetConnectionLossMonitoringEnabled_1_1(JSONObject json) {
        parseJson(json);
    }

    public SGsetConnectionLossMonitoringEnabled_1_1(Parcel parcel) {
        super(parcel);
    }

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
    }

    @Override
    public void addRequiredFields() {
        // No set of required fields
    }

    @Override
    public void accept(IVisitor sgVisitor, SGWebView view) {
        // Without a visitor the command is dropped silently rather than raising an error.
        if (sgVisitor != null) {
            sgVisitor.visitSetConnectionLossMonitoringEnabled(view, this);
        }
    }
}
