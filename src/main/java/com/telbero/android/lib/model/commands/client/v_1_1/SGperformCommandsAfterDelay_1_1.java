package com.telbero.android.lib.model.commands.client.v_1_1;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.model.commands.SGCommands;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CML command to perform a list of commands after a certain delay
 */
public class SGperformCommandsAfterDelay_1_1 extends SGCommand {

    /**
     * List of commands
     */
    private SGCommands commandList;

    /**
     * Constructor
     */
    public SGperformCommandsAfterDelay_1_1() {
        // Explicit default constructor
    }

    /**
     * Constructor
     *
     * @param json json to create the command from.
     */
    public SGperformCommandsAfterDelay_1_1(JSONObject json) {
        parseJson(json);
    }

    /**
     * Constructor
     *
     * @param parcel parcel to read from
     */
    public SGperformCommandsAfterDelay_1_1(Parcel parcel) {
        super(parcel);
    }

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);

        try {
            // A missing "p" is only logged, so commandList stays null.
            JSONObject jsn = json.getJSONObject("p");
            this.commandList = new SGCommands(jsn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addRequiredFields() {
        // Both "cmds" and "delay" must be present.
        addRequiredSet(mRequiredParameters, "cmds", "delay");
    }

    /**
     * Get the command list
     *
     * @return command list
     */
    public SGCommands getCommandList() {
        return this.commandList;
    }

    /**
     * Get the delay
     *
     * @return delay, 0 if missing or invalid
     */
    public float getDelay() {
        // Defaults to 0, so a missing or non-numeric delay means running without a delay; for
        // example "1.5" gives 1.5.
        float delay = 0;

        try {
            // Catches every exception, including NumberFormatException and NullPointerException
            // when the value is missing.
            delay =  Float.parseFloat(getValueForParameter("delay"));
        } catch (Exception e) {
            // Do nothing
        }

        return delay;
    }

    @Override
    public void accept(IVisitor sgVisitor, SGWebView view) {
        if (sgVisitor != null) {
            sgVisitor.visitPerformCommandsAfterDelay(view, this);
        }
    }
}
