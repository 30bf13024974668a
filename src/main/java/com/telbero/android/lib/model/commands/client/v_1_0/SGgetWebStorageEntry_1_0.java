/*
 * Command that requires "name" and "serial" parameters and, on accept, passes itself and the web
 * view to visitGetWebStorageEntry unless the visitor is null.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGgetWebStorageEntry_1_0 extends SGCommand {

    public SGgetWebStorageEntry_1_0() {}

    public SGgetWebStorageEntry_1_0(JSONObject parsedCommand) {
        parseJson(parsedCommand);
    }

    public SGgetWebStorageEntry_1_0 (Parcel in){
        super(in);
    }

    @Override
    public void addRequiredFields() {
        // Registers both "name" and "serial" in mRequiredParameters; dropping either here would
        // stop it being listed as required.
        addRequiredSet(mRequiredParameters, "name", "serial");
    }

    @Override
    public void parseJson(JSONObject parsedCommand) {
        super.parseJson(parsedCommand);
    }

    @Override
	public void accept(IVisitor visitor, SGWebView webView){
		if(visitor != null){
			visitor.visitGetWebStorageEntry(webView, this);
		}
	}

}
