/*
 * A button subtype that parses JSON exactly as SGButton does and adds no behaviour of its own.
 */
package com.telbero.android.lib.model;

import org.json.JSONObject;

public class SGCancelButton extends SGButton {

	public SGCancelButton() {
	}

	public SGCancelButton(JSONObject value) {
		parseJson(value);
	}

	@Override
	public void parseJson(JSONObject value) {
		super.parseJson(value);
	}
}
