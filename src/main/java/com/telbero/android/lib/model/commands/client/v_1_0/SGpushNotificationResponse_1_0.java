/*
 * Represents a pushNotificationResponse command that requires notificationId and wraps a nested
 * list of further commands. parseJson runs the base parsing, then passes the object under "p" to
 * SGCommands, which does the actual parsing. getCommandsList exposes the result, and accept routes
 * the command to the visitor.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.model.commands.SGCommands;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * pushNotificationResponse
 * 
 */
public class SGpushNotificationResponse_1_0 extends SGCommand{
    /**
     * Stays null until parseJson finds a "p" object.
     */
    private SGCommands mCommandList;

    public SGpushNotificationResponse_1_0(){
        super();
    }

    public SGpushNotificationResponse_1_0(JSONObject json){
        super();
        parseJson(json);
    }

    @Override
    public void parseJson(JSONObject jsonCommand){
        // The base parsing runs first so the command's own fields are set before the nested list
        // is built.
        super.parseJson(jsonCommand);

        JSONObject jsonObjectList;
        try {
            // getJSONObject throws when "p" is missing or is not an object; the exception is
            // logged and mCommandList keeps its previous value.
            jsonObjectList = jsonCommand.getJSONObject("p");
            // hand over the whole json object and let SGCommands handle the parsing
            mCommandList = new SGCommands(jsonObjectList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public SGpushNotificationResponse_1_0(Parcel in){
        super(in);
    }

    @Override
    public void addRequiredFields() {
        addRequiredSet(mRequiredParameters, "notificationId");
    }

    @Override
    public void accept(IVisitor visitor, SGWebView sgWebview){
        if(visitor != null){
            visitor.visitPushNotificationResponse(sgWebview, this);
        }
    }

    /**
     * May return null when no "p" object was parsed.
     */
    public SGCommands getCommandsList(){
        return mCommandList;
    }
}
