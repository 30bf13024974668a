/*
 * Builds the request body that batches server commands; the object itself is the JSON that is
 * sent. It holds "vars" from the activity's storage entries, "ver" with the library version, and a
 * "cmds" array that grows as commands are added. The URL, identifier and request-finished listener
 * are plain fields and are not written into the JSON.
 */
package com.telbero.android.lib.model.commands.server;

import com.google.gson.Gson;
import com.telbero.android.lib.controller.DeviceInfo;
import com.telbero.android.lib.core.event.TrackingListener;
import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SGCommandsJson extends JSONObject implements HtmlPatterns {
	
	/**
	 * The constructor puts this same array instance under "cmds", so later additions show up in
	 * the body without putting it again.
	 */
	private JSONArray mCmdListArr = new JSONArray();
	private SGActivityAbstract activity;
	private String url;
	private String identifier;
	private TrackingListener onRequestFinishedListener;

	public SGCommandsJson(String sgLibVersion, String deviceId, SGActivityAbstract activity) {
		super();
		
		try {
			this.activity = activity;

			// Runs after activity is assigned, because setRequestVariables reads the storage
			// entries from it.
			setRequestVariables();
			setVersion(sgLibVersion);
			put("cmds", mCmdListArr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public SGCommandsJson(SGActivityAbstract activity) {
		this(SGActivityAbstract.getLibraryVersion(), DeviceInfo.getInstance(activity).getDeviceId(), activity);
	}
	
	/**
	 * sets the current interface version to the json body
	 * @param version
	 */
	public void setVersion(String version) {
		if(version != null) {
			try {
				put("ver", version);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * sets the request variables to the json body
	 */
	public void setRequestVariables() {
		try {
			Gson gson = new Gson();
			// Gson turns the storage entries into JSON text, which is parsed back into a
			// JSONObject. That way "vars" holds a nested object rather than a quoted string.
			put("vars", new JSONObject(gson.toJson(activity.getStorageEntries("null"))));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Adds a sgcommand to the internal sgcommand list.
	 */
	public void addSGCommand(JSONObject sgcommand) {
		if(sgcommand != null) {
			mCmdListArr.put(sgcommand);
		}
	}
	
	public void addSGCommand(SGServerCommand serverCommand) {
		try {
			if (serverCommand != null) {
				JSONObject sgcommand = new JSONObject();
				
				// Set command name
				sgcommand.put("c", serverCommand.getCallName());
				
				//Set parameters
				
				if (serverCommand.getParamsMap() != null) {
					HashMap<String, String> params = serverCommand.getParamsMap();
					// The "p" value is the command's stored sgcommand_json_string parsed back into
					// an object, so it nests as JSON and not as text.
					sgcommand.put("p", new JSONObject(params.get("sgcommand_json_string")));
					
				} else {
					// In org.json, putting a null value removes the key, so such a command is sent
					// with only "c".
					sgcommand.put("p", null);
				}
				
				mCmdListArr.put(sgcommand);
			}			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * returns the length of the the internal command list. Each added sgcommand
	 * increases the list
	 */
	public int getCommandListLength() {
		// Counts the queued commands, not the top-level keys of the body.
		return this.mCmdListArr.length();
	}
	
	/**
	 * checks whether the internal command list is empty or not
	 */
	public boolean isEmpty() {
		return getCommandListLength() == 0;
	}
	
	/**
	 * sets onRequestFinishedListener
	 */
	public void setOnRequestFinishedListener(TrackingListener onRequestFinishedListener) {
		this.onRequestFinishedListener = onRequestFinishedListener;
	}
	
	/**
	 * gets onRequestFinishedListener
	 */
	public TrackingListener getOnRequestFinishedListener() {
		return onRequestFinishedListener;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getUrl() {
		return url;
	}
	
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getIdentifier() {
		return this.identifier;
	}
}
