/*
 * Represents a pushNotificationResponseFinished command whose only required parameter is
 * notificationId. It relies on the base class for parsing and parceling, and accept forwards it to
 * the visitor's matching handler.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

/**
 * pushNotificationResponseFinished
 * 
 */
public class SGpushNotificationResponseFinished_1_0 extends SGCommand{

    public SGpushNotificationResponseFinished_1_0(){
        super();
    }

    /**
     * Parses the command with the base parseJson.
     */
    public SGpushNotificationResponseFinished_1_0(JSONObject json){
        super();
        parseJson(json);
    }

    public SGpushNotificationResponseFinished_1_0(Parcel in){
        super(in);
    }

    @Override
    public void addRequiredFields() {
        addRequiredSet(mRequiredParameters, "notificationId");
    }

    @Override
    public void accept(IVisitor visitor, SGWebView sgWebview){
        // Nothing happens when no visitor is given.
        if(visitor != null){
            visitor.visitPushNotificationResponseFinished(sgWebview, this);
        }
    }
}
