package com.telbero.android.lib.model.commands.client.v_1_1;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IScannerCommand;
import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

/**
 * CML command to set the scanner mode to recognize a barcode or just capture the image
 */
public class SGsetScannerMode_1_1 extends SGCommand implements IScannerCommand {

    /**
     * Constructor
     */
    public SGsetScannerMode_1_1() {
    }

    /**
     * Constructor
     *
     * @param json json to create the command from
     */
    public SGsetScannerMode_1_1(JSONObject json) {
        parseJson(json);
    }

    /**
     * Constructor
     *
     * @param parcel parcel to read from
     */
    public SGsetScannerMode_1_1(Parcel parcel) {
        super(parcel);
    }

    @Override
    public void addRequiredFields() {
        // Both mode flags "barcodeRecognition" and "imageCapturing" must be present.
        addRequiredSet(mRequiredParameters, "barcodeRecognition", "imageCapturing");
    }

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
    }

    @Override
    public void accept(IVisitor sgVisitor, SGWebView view) {
        // With a null visitor nothing is dispatched and no error is raised.
        if (sgVisitor != null) {
            sgVisitor.visitSetScannerMode(view, this);
        }
    }
}
