/*
 * Models a button read from JSON. Plain values become string attributes, while a nested "sgcmd"
 * object is parsed into SGCommands, which getCommands returns.
 */
package com.telbero.android.lib.model;

import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.model.commands.SGCommands;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SGButton extends SGJsonObject implements HtmlPatterns {

	private SGCommands commands;

	public SGButton() {

	}

	public SGButton(JSONObject jsonObject) {
		parseJson(jsonObject);
	}

	public SGButton(String title) {
		this(title, null);
	}

	/**
	 * The title is stored under the "title" attribute only when it is non-null; otherwise getTitle
	 * falls back to an empty string.
	 */
	private SGButton(String title, SGCommands commands) {
		if (title != null) {
			mAttributes.put("title", title);
		}
	}

	@Override
	public void parseJson(JSONObject jsonObject) {

		try {
			Iterator<String> itKeys = jsonObject.keys();

			String key;
			while (itKeys.hasNext()) {
				key = itKeys.next();

				// An "sgcmd" value that is not a JSON object falls through and is kept as a string
				// attribute, while null values are skipped.
				if (key.equals("sgcmd") && jsonObject.get(key) instanceof JSONObject) {
					commands = new SGCommands(jsonObject.getJSONObject(key));
				} else {
					if (!jsonObject.isNull(key))
						mAttributes.put(key, jsonObject.getString(key));
				}
			}

		} catch (final JSONException e) {
			// A JSONException ends the loop early, and keys read before it stay in the attributes.
			e.printStackTrace();
		}
	}

	public final SGCommands getCommands() {
		return commands;
	}

	public final String getTitle() {
		return (mAttributes.containsKey("title")) ? mAttributes.get("title") : "";
	}

}
