/*
 * Models a stop-resource-monitoring command that, besides the base parameters, holds a nested
 * command list parsed from the JSON's p object; onCompletion is registered as required, and accept
 * hands the command to visitStopMonitoringResources. SGstopMonitoringResources_1_1 inherits the
 * list and the parsing.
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
 *	Command for stopping resource monitoring.
 */
public class SGstopMonitoringResources_1_0 extends SGCommand {
	/**
	 * Stays null when p is missing or is not a JSON object, because getJSONObject then throws and
	 * the catch skips the assignment, so callers of getCommandList must handle null.
	 */
	private SGCommands mCommandList = null;

	public SGstopMonitoringResources_1_0() {}

	public SGstopMonitoringResources_1_0(JSONObject json) {
		parseJson(json);
	}
	
	public SGstopMonitoringResources_1_0(Parcel source) {
		super(source);
	}
	
	@Override
	public void addRequiredFields() {
		addRequiredSet(mRequiredParameters, "onCompletion");
	}

	@Override
	public void parseJson(JSONObject json) {
		super.parseJson(json);
		
		try {
			JSONObject jsn = json.getJSONObject("p");
			this.mCommandList = new SGCommands(jsn);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public SGCommands getCommandList() {
		return mCommandList;
	}
	
	@Override
	public void accept(IVisitor sgVisitor, SGWebView view) {
		if (sgVisitor!=null) {
			sgVisitor.visitStopMonitoringResources(view, this);
		}
	}
}
