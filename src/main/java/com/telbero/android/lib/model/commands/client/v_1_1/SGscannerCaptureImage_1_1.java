package com.telbero.android.lib.model.commands.client.v_1_1;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IScannerCommand;
import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

/**
 * CML command to capture an image with the scanner
 */
public class SGscannerCaptureImage_1_1 extends SGCommand implements IScannerCommand {

    /**
     * Constructor
     */
    public SGscannerCaptureImage_1_1() {
        // Explicit default constructor
    }

    /**
     * Constructor
     *
     * @param json json to create the command from
     */
    public SGscannerCaptureImage_1_1(JSONObject json) {
        parseJson(json);
    }

    /**
     * Constructor
     *
     * @param parcel parcel to read from
     */
    public SGscannerCaptureImage_1_1(Parcel parcel) {
        super(parcel);
    }

    @Override
    public void addRequiredFields() {
        // All three parameters "height", "width" and "requestId" must be present.
        addRequiredSet(mRequiredParameters, "height", "width", "requestId");
    }

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
    }

    @Override
    public void accept(IVisitor sgVisitor, SGWebView view) {
        if (sgVisitor != null) {
            // With a null visitor nothing is dispatched and no error is raised.
            sgVisitor.visitScannerCaptureImage(view, this);
        }
    }
}
