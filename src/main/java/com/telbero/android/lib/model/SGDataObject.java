/*
 * Holds string attributes keyed by name, with typed readers, error-field helpers and Parcelable
 * support; subclasses fill and share the protected mAttributes map. Parceling writes the entry
 * count and then each key and value. restoreMap reads them back in that order, which the CREATOR
 * relies on.
 */
package com.telbero.android.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.telbero.android.lib.menu.HtmlPatterns;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SGDataObject implements Parcelable, HtmlPatterns {

	protected HashMap<String, String> mAttributes = new HashMap<String, String>();


	public SGDataObject() {
	}

	protected SGDataObject(Parcel in) {
		restoreMap(in, mAttributes);
	}

	/**
	 * The caller's map is adopted itself, not copied, so later changes on either side show on
	 * both; setAttributes does the same.
	 */
	public SGDataObject(HashMap<String, String> attributes) {
		mAttributes = attributes;
	}

	public void addAttribute(String key, String value) {
		mAttributes.put(key, value);

	}

	public void addAttributes(HashMap<String, String> map) {
		for (String key : map.keySet()) {
			mAttributes.put(key, map.get(key));
		}

	}

	public String getAttribute(String key) {
		return mAttributes.get(key);
	}

	/**
	 * Throws when the attribute is absent or not numeric, since the raw string goes straight to
	 * the parser.
	 */
	public int getAttributeAsInteger(String key) {
		return Integer.parseInt(mAttributes.get(key));
	}

	public float getAttributeAsFloat(String key) {
		return Float.parseFloat(mAttributes.get(key));
	}


	public HashMap<String, String> getAllAttributes() {
		return mAttributes;
	}

	/**
	 * Produces entries such as "id=>3 ; error=>0 ; " in the HashMap's iteration order, with a
	 * trailing separator; an empty map gives "".
	 */
	public String getAttributesAsString() {
		String resultString = "";
		for (String key : mAttributes.keySet()) {
			resultString = resultString + key + "=>" + mAttributes.get(key) + " ; ";
		}
		return resultString;
	}

	public boolean containsAttibute(String key) {
		return mAttributes.containsKey(key);
	}

	public String removeAttibute(String key) {
		return mAttributes.remove(key);
	}

	public String getId() {
		return getAttribute("id");
	}

	public int getIdAsInteger() {
		return getAttributeAsInteger("id");
	}

	public Set<String> keySet() {
		return mAttributes.keySet();
	}

	public int size() {
		return mAttributes.size();
	}

	public void setAttributes(HashMap<String, String> attributes) {
		mAttributes = attributes;
	}

	/**
	 * True unless "error" is present and exactly "0". A missing "error" counts as an error, and so
	 * does "00".
	 */
	public boolean hasError() {
		return !(mAttributes.containsKey("error") && mAttributes.get("error").equals("0"));
	}

	public CharSequence getErrorCode() {
		return (mAttributes.containsKey("error")) ? mAttributes.get("error") : "-1";
	}

	public int getErrorCodeAsInt() {
		// A missing "error" gives -1, and a non-numeric one makes parseInt throw.
		return (mAttributes.containsKey("error")) ? Integer.parseInt(mAttributes.get("error")) : -1;
	}

	public CharSequence getErrorMessage() {
		return (mAttributes.containsKey("error_message")) ? mAttributes.get("error_message") : "";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		saveMap(dest, mAttributes);
	}

	public static void saveMap(Parcel out, Map<String, String> data) {

		// With a null parcel or map nothing is written, not even the count.
		if (out == null || data == null) {
			return;
		}

		int size = data.size();
		out.writeInt(size);
		if (size > 0) {
			for (Map.Entry<String, String> entry : data.entrySet()) {
				out.writeString(entry.getKey());
				out.writeString(entry.getValue());
			}

		}
	}

	public static void restoreMap(Parcel in, Map<String, String> data) {

		if (in == null || data == null) {
			return;
		}

		// Entries are added to whatever the map already holds, so existing keys that are not in
		// the parcel survive.
		int size = in.readInt();
		for (int i = 0; i < size; i++) {
			data.put(in.readString(), in.readString());
		}
	}

	/**
	 * A Parcelable object must provide a static public CREATOR field that
	 * generates instances of the Parcelable class from a Parcel.
	 */

	public static final Parcelable.Creator<SGDataObject> CREATOR = new DataObjectCreator();
}
