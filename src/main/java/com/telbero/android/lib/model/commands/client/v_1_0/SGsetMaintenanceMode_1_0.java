/*
 * Represents the setMaintenanceMode client command. It has no required parameters and only routes
 * itself to the visitor's maintenance-mode handler.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGsetMaintenanceMode_1_0 extends SGCommand {

	public SGsetMaintenanceMode_1_0() {

	}

	public SGsetMaintenanceMode_1_0(JSONObject obj) {
		super();
		parseJson(obj);
	}

	public SGsetMaintenanceMode_1_0(Parcel in) {
		super(in);
	}

	/**
	 * No names are registered, so an empty params object is acceptable for this command.
	 */
	@Override
	public void addRequiredFields() {
	}
	
	@Override
	public void accept(IVisitor v, SGWebView context) {
		if (v!=null) {
			v.visitSetMaintenanceMode(context, this);
		}
	}
}
