/*
 * Client command that carries a locale and a string dictionary. Parsing fills a key-to-string map
 * and keeps the dictionary's raw JSON text. Both survive parceling. accept hands the command to
 * the visitor's localization handler, and later lookups read the map.
 */
package com.telbero.android.lib.model.commands.client.v_1_1;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class _SGsetLocalization_1_1 extends SGCommand {
	
	/**
	 * Holds only entries whose JSON value is not null. Values are read with getString, so a number
	 * or boolean is stored as its text form.
	 */
	protected HashMap<String, String> mDictionary = new HashMap<String, String>();
	
	protected String mDictionaryJsonString;
	
	public _SGsetLocalization_1_1() {
		super();
	}
	
	public _SGsetLocalization_1_1(JSONObject json) {
		super();
		parseJson(json);
	}

	public _SGsetLocalization_1_1(Parcel in) {
		super(in);
		
		if(in != null) {
			mDictionaryJsonString = in.readString();
			// Reads in the same order writeToParcel writes: the JSON string first, then the map.
			restoreMap(in, mDictionary);
        }
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);

		if (out != null) {
			out.writeString(mDictionaryJsonString);
			saveMap(out, mDictionary);
		}
	}
	
	@Override
	public void addRequiredFields() {
		String[] fields = {"locale", "dictionary"};
		// The required set names only locale and dictionary; fileHash, which getFileHash reads, is
		// not in it.
		addRequiredSet(mRequiredParameters, fields);
		
	}

	@Override
	public void parseJson(JSONObject json) {
		super.parseJson(json);
	}

	@Override
	public void parseParams(JSONObject json) {
		super.parseParams(json);
		
		try {
			Iterator<String> keys = json.keys();
		
			while(keys.hasNext()) {
				String key = keys.next();
				
				// The instanceof check skips a "dictionary" given as a string or an array, so the
				// map stays empty instead of the parse failing.
				if (key.equals("dictionary") && json.get(key) instanceof JSONObject) {
					parseDictionary(json.getJSONObject("dictionary"));
				}
			}

		} catch (JSONException e) {
			// A JSONException ends the key scan, so keys after the failing one are not examined.
			e.printStackTrace();
		}
	}
	
	public void parseDictionary(JSONObject dict) {
		try {
			if(dict.toString() != null) {
				mDictionaryJsonString = dict.toString();
			}
			
			Iterator<String> keys = dict.keys();
			
			while(keys.hasNext()) {
				String key = keys.next();
				// Null values are skipped. For example, {"a":"x","b":null} stores only "a", so
				// hasLocalizedString("b") returns false.
				if(dict.isNull(key) == false) {
					
					String value = dict.getString(key);
					// put replaces an existing key, so a second dictionary parsed into the same
					// command overwrites matching keys and keeps the others.
					mDictionary.put(key, value);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void accept(IVisitor visitor, SGWebView webView) {
		if(visitor != null) {
			visitor.visitSetLocalization(webView, this);
		}
	}
	
	public boolean hasLocalizedString(String key) {
		return mDictionary.containsKey(key);
	}
	
	public String getLocalizedString(String key) {
		return mDictionary.get(key);
	}
	
	public String getFileHash() {
		return getValueForParameter("fileHash");
	}

	public String getLocale() {
		return getValueForParameter("locale");
	}

	public HashMap<String, String> getDictionary() {
		// Returns the field itself, so changes made by a caller affect later getLocalizedString
		// lookups.
		return mDictionary;
	}
	
	public String getDictionaryJsonString() {
		return mDictionaryJsonString;
	}
}
