package com.telbero.android.lib.controller;

import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Represents settings for the toggle command.
 */
public final class ToggleSettings implements HtmlPatterns {

	private String tag = this.getClass().getSimpleName();

	/**
	 * Single shared settings object; the activity argument to getInstance is not used.
	 */
	private static ToggleSettings instance;

	private String onValue;
	private String offValue;
	private boolean enabled;

	private ToggleSettings() {
		// Defaults: "on"/"off", disabled. Setters accept any value, including null.
		this.onValue = "on";
		this.offValue = "off";
		this.enabled = false;
	}

	/**
	 * ToggleSettings should be one on the activity level.
	 */
	public static synchronized ToggleSettings getInstance(
			SGActivityAbstract activity) {
		if (instance == null) {
			instance = new ToggleSettings();
		}
		return instance;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public final boolean isEnabled() {
		return this.enabled;
	}
	
	public final String getOnValue() {
		return onValue;
	}

	public final void setOnValue(String onValue) {
		this.onValue = onValue;
	}

	public final String getOffValue() {
		return offValue;
	}

	public final void setOffValue(String offValue) {
		this.offValue = offValue;
	}
}
