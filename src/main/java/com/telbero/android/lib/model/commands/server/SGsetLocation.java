/*
 * Server command that sends the device position. A valid location becomes a location object
 * wrapped in tempObject; otherwise an emptyObject is serialized. In both cases the text becomes
 * the command's sgcommand_json_string parameter.
 */
package com.telbero.android.lib.model.commands.server;

import com.google.gson.Gson;
import com.telbero.android.lib.menu.HtmlPatterns;

public class SGsetLocation extends SGServerCommand implements HtmlPatterns {
	
	double longitude;
	double latitude;
	float accuracy;
	boolean isValidLocationInstance;
	
	public SGsetLocation(boolean isValidLocationInstance, double longitude, double latitude, float accuracy) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.accuracy = accuracy;
		this.isValidLocationInstance = isValidLocationInstance;		
		createJSONString();
		addParameter("sgcommand_json_string", getJsonParamsString());
	}

	@Override
	public void createJSONString() {
		// When isValidLocationInstance is false, the longitude, latitude and accuracy are ignored
		// and only the empty object is sent.
		if (isValidLocationInstance == true) {
			location location = new location(longitude, latitude, accuracy);
			tempObject tempObject = new tempObject(location);
			Gson gson = new Gson();
			mCompleteString = gson.toJson(tempObject);
		} else {
			emptyObject emptyObject = new emptyObject();
			Gson gson = new Gson();
			mCompleteString = gson.toJson(emptyObject);
		}
	}

}
