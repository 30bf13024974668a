/*
 * Command with no required parameters whose only behaviour is handing itself and the web view to
 * visitClearCache; a null visitor turns accept into a no-op.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGclearCache_1_0 extends SGCommand {

    public SGclearCache_1_0() {}

    public SGclearCache_1_0(JSONObject parsedCommand) {
        // No parseJson override exists here, so this runs the inherited base parser.
        parseJson(parsedCommand);
    }

    public SGclearCache_1_0 (Parcel in){
        super(in);
    }

    @Override
    public void addRequiredFields() {}

    @Override
	public void accept(IVisitor visitor, SGWebView webView) {
		if(visitor != null) {
			visitor.visitClearCache(webView, this);
		}
	}

}
