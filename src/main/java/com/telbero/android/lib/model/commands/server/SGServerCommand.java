package com.telbero.android.lib.model.commands.server;

import android.os.Parcel;

import com.telbero.android.lib.model.commands.SGCommand;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model object representing a server command. Main difference to 
 * SGCommand is the representation in json format.
 *
 */
public class SGServerCommand extends SGCommand {
	
	/**
	 * Gson output of the payload. Subclasses fill it in createJSONString before it is copied into
	 * the params map.
	 */
	protected String mCompleteString;

	public SGServerCommand() {}
	
	public SGServerCommand(JSONObject json) {
		super();
		parseJson(json);
	}

	public SGServerCommand(Parcel in) {
		super(in);
	}
	
	/**
	 * The argument is parsed as a whole JSON command; unparseable text leaves the command empty.
	 */
	public SGServerCommand(String jsonString) {
		try {
			parseJson(new JSONObject(jsonString));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void addRequiredFields() {}
	
	@Override
	public void parseJson(JSONObject json) {
		super.parseJson(json);
	}
	
	/**
	 * Adds a string representing the json object of the command to 
	 * the params map. Then it gets extracted from there to compose the command object. 
	 * 'sgcommand_json_string' is used as a param key for the json object string.
	 * @param param: the json string representing the object.
	 */
	public void addJsonParamString(String param) {
		if(param != null) {
			addParameter("sgcommand_json_string", param);
		}
	}
	
	/**
	 * Returns the json body string of a server command
	 */
	public String getJsonParamsString() {
		return mCompleteString;
	}
	
	/**
	 * Creates the json string of the command parameters.
	 */
	public void createJSONString() {}
	
	/**
	 * Creates a json object from a server command
	 */
	public JSONObject toJsonObject() {
		JSONObject sgcommand = new JSONObject();
		
		try {
			// Set command name
			sgcommand.put("c", getCallName());
			
			//Set parameters	
			if (getParamsMap() != null) {
				HashMap<String, String> params = getParamsMap();
				// Needs the "sgcommand_json_string" entry to hold object JSON; a parse failure is
				// only logged, and "p" is then left out.
				sgcommand.put("p", new JSONObject(params.get("sgcommand_json_string")));
				
			} else {
				sgcommand.put("p", null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return sgcommand;
	}
}
