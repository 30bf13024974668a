/*
 * Represents a popTab command with no required parameters. It is built from JSON or from a Parcel
 * through the base class, and accept hands it to the visitor's popTab handler.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

/**
 * popTab Implementation
 * 
 */
public class SGpopTab_1_0 extends SGCommand {

    public SGpopTab_1_0(){
        super();
    }

    /**
     * Fills the command from its JSON form through parseJson.
     */
    public SGpopTab_1_0(JSONObject json){
        super();
        parseJson(json);
    }

    public SGpopTab_1_0(Parcel in){
        super(in);
    }

    @Override
    public void addRequiredFields() {
        // No required fields
    }

    @Override
    public void parseJson(JSONObject jsonCommand) {
        super.parseJson(jsonCommand);
    }

    @Override
    public void accept(IVisitor visitor, SGWebView sgWebview){

        // A null visitor leaves accept doing nothing.
        if (visitor != null){
            visitor.visitPopTab(sgWebview, this);
        }
    }
}
