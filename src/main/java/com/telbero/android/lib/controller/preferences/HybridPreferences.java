package com.telbero.android.lib.controller.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import com.telbero.android.lib.menu.HtmlPatterns;

public final class HybridPreferences implements HtmlPatterns {

	/**
	 * Instance of HybridPreferences.
	 */
	static private HybridPreferences instance = null;

	/**
	 * Context of the application/activity.
	 */
	static private Context context = null;

	/**
	 * SharedPreferences instance.
	 */
	private SharedPreferences preferences;

	/**
	 * Private constructor.
	 */
	private HybridPreferences() {
		initPreferences(Context.MODE_PRIVATE);
	}

	private void initPreferences(int code) {
		// A single fixed file name is used, so every caller shares the same private store.
		this.preferences = context.getSharedPreferences("sg_hybrid_shared_prefs", code);
	}

	/**
	 * Sets and returns the instance of this class.
	 * 
	 * @param appContext The context of the calling activity.
	 */
	static public synchronized HybridPreferences getInstance(Context appContext) {
		// The context is replaced on every call, but preferences are only opened once, with the
		// context given on the first call.
		HybridPreferences.context = appContext.getApplicationContext();
		if (HybridPreferences.instance == null) {
			HybridPreferences.instance = new HybridPreferences();
		}
		return HybridPreferences.instance;
	}

	/**
	 * Clears all preferences entries.
	 */
	public final void clear() {
		// Reopens the store if it was never set, using the most recently stored context.
		if (this.preferences == null) {
			initPreferences(Context.MODE_PRIVATE);
		}
		final SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		// commit writes synchronously, so this call blocks until the file is written.
		editor.commit();
	}

	/**
	 * Key-Value-method for String retrieval.
	 * 
	 * @param key The key of the value.
	 * @return The String value.
	 */
	public final String getString(String key, String defValue) {
		// A null key skips the lookup and returns the given default unchanged.
		if (key != null) {
			if (this.preferences == null) {
				initPreferences(Context.MODE_PRIVATE);
			}
			defValue = preferences.getString(key, defValue);

			return defValue;
		}
		return defValue;
	}

	/**
	 * Key-Value-method for the put routine of String values.
	 * 
	 * @param key The key of the value.
	 * @param value
	 */
	public final void putString(String key, String value) {
		// A null key is silently ignored and nothing is stored.
		if (key != null) {
			if (this.preferences == null) {
				initPreferences(Context.MODE_PRIVATE);
			}
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}

	/**
	 * Key-Value-method for Int retrieval.
	 * 
	 * @param key The key of the value.
	 * @return The Int value.
	 */
	public final int getInt(String key, int defValue) {
		if (key != null) {
			if (this.preferences == null) {
				initPreferences(Context.MODE_PRIVATE);
			}
			defValue = preferences.getInt(key, defValue);

			return defValue;
		}
		return defValue;
	}

	/**
	 * Key-Value-method for the put routine of Int values.
	 * 
	 * @param key The key of the value.
	 * @param value
	 */
	public final void putInt(String key, int value) {
		if (key != null) {
			if (this.preferences == null) {
				initPreferences(Context.MODE_PRIVATE);
			}
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt(key, value);
			editor.commit();
		}
	}
}
