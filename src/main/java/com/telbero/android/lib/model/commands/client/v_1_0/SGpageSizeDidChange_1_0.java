/*
 * Represents a pageSizeDidChange command, which needs no parameters. It is built from JSON or from
 * a Parcel through the base class, and accept passes it to the visitor's pageSizeDidChange
 * handler.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

/**
 * pageSizeDidChange
 * 
 */
public class SGpageSizeDidChange_1_0 extends SGCommand {

    public SGpageSizeDidChange_1_0(){
        super();
    }

    /**
     * Runs the base parseJson on the incoming command object.
     */
    public SGpageSizeDidChange_1_0(JSONObject json){
        super();
        parseJson(json);
    }

    public SGpageSizeDidChange_1_0(Parcel in){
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

        // A null visitor makes accept a no-op.
        if (visitor != null){
            visitor.visitPageSizeDidChange(sgWebview, this);
        }
    }
}
