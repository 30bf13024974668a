package com.telbero.android.lib.model.commands.client.v_1_1;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

/**
 * CML command to set the current locale
 */
public class _SGsetCurrentLocale_1_1 extends SGCommand {

    /**
     * Constructor
     *
     */
    public _SGsetCurrentLocale_1_1() {
    }

    /**
     * Constructor
     *
     * @param json JSON to create the command from
     */
    public _SGsetCurrentLocale_1_1(JSONObject json) {
        parseJson(json);
    }

    /**
     * Constructor
     *
     * @param parcel parcel to read from
     */
    public _SGsetCurrentLocale_1_1(Parcel parcel) {
        super(parcel);
    }

    @Override
    public void addRequiredFields() {
        // The parameter "locale" must be present.
        addRequiredSet(mRequiredParameters, "locale");
    }

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
    }

    @Override
    public void accept(IVisitor sgVisitor, SGWebView view) {
        if (sgVisitor != null) {
            // With a null visitor nothing is dispatched and no error is raised.
            sgVisitor.visitSetCurrentLocale(view, this);
        }
    }

    /**
     * Get the locale
     *
     * @return locale
     */
    public String getLocale() {
        // Returns the raw parameter value, without any parsing into a locale.
        return getValueForParameter("locale");
    }
}
