package com.telbero.android.lib.model.commands.client.v_1_1;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.client.v_1_0.SGstopMonitoringResources_1_0;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

/**
 * CML command to stop resource monitoring
 */
public class SGstopMonitoringResources_1_1 extends SGstopMonitoringResources_1_0 {

    /**
     * Constructor
     */
    public SGstopMonitoringResources_1_1() {
    }

    /**
     * Constructor
     *
     * @param json json to create the command from
     */
    public SGstopMonitoringResources_1_1(JSONObject json) {
        // Parsing still fills the command list from "p" as in version 1.0.
        parseJson(json);
    }

    /**
     * Constructor
     *
     * @param parcel parcel to read from
     */
    public SGstopMonitoringResources_1_1(Parcel parcel) {
        super(parcel);
    }

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
    }

    @Override
    public void addRequiredFields() {
        // Still requires "onCompletion".
        super.addRequiredFields();
    }

    @Override
    public void accept(IVisitor sgVisitor, SGWebView view) {
        if (sgVisitor != null) {
            sgVisitor.visitStopMonitoringResourcesV11(view, this);
        }
    }

    /**
     * Get the timeout
     *
     * @return timeout, -1 if missing or invalid
     */
    public float getTimeOut() {
        // Defaults to -1 when the value is missing or not numeric; for example "2" gives 2.0.
        float timeout = -1;

        try {
            // Catches every exception, including the case where the timeout value is missing.
            timeout = Float.parseFloat(getValueForParameter("timeout"));
        } catch (Exception e) {
            // Do nothing
        }

        return timeout;
    }
}
