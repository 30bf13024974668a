/*
 * Command with no required parameters whose accept passes it and the web view to
 * visitGetPushNotificationToken, doing nothing when the visitor is null.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGgetPushNotificationToken_1_0 extends SGCommand {
	
    public SGgetPushNotificationToken_1_0() {}

    public SGgetPushNotificationToken_1_0(JSONObject parsedCommand) {
        // Without a parseJson override here, the inherited base parser handles the JSON.
        parseJson(parsedCommand);
    }

    public SGgetPushNotificationToken_1_0 (Parcel in){
        super(in);
    }

    @Override
    public void addRequiredFields() {}

    @Override
	public void accept(IVisitor visitor, SGWebView webView) {
		if(visitor != null) {
			visitor.visitGetPushNotificationToken(webView, this);
		}
	}

}
