/*
 * Represents a preloadView command whose only required parameter is src. Parsing and parceling
 * come from the base class, and accept routes the command to the visitor's preloadView handler.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

/**
 * preloadView
 * 
 */
public class SGpreloadView_1_0 extends SGCommand {

    public SGpreloadView_1_0(){
        super();
    }

    /**
     * Fills the command from its JSON form through parseJson.
     */
    public SGpreloadView_1_0(JSONObject json){
        super();
        parseJson(json);
    }

    public SGpreloadView_1_0(Parcel in){
        super(in);
    }

    @Override
    public void addRequiredFields() {
        addRequiredSet(mRequiredParameters, "src");
    }

    @Override
    public void parseJson(JSONObject jsonCommand) {
        super.parseJson(jsonCommand);
    }

    @Override
    public void accept(IVisitor visitor, SGWebView sgWebview){

        // Nothing is dispatched when the visitor is null.
        if (visitor != null){
            visitor.visitPreloadView(sgWebview, this);
        }
    }
}
