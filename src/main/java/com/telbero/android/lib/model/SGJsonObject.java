/*
 * Abstract base for attribute objects filled from JSON. Subclasses supply parseJson,
 * parseAllAttributes copies every key as a string, and parceling is inherited unchanged.
 */
package com.telbero.android.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SGJsonObject extends SGDataObject implements Parcelable {

	public SGJsonObject() {
	}

	protected SGJsonObject(Parcel in) {
		super(in);
	}

	public abstract void parseJson(JSONObject jsonObject);

	public void parseAllAttributes(JSONObject jsonObject) {

		Iterator<String> itKeys = jsonObject.keys();
		String key;

		while (itKeys.hasNext()) {
			key = itKeys.next();
			try {
				// A value that fails to read as a string is printed and skipped, and the loop goes
				// on with the next key.
				addAttribute(key, jsonObject.getString(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}
}
