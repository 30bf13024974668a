/*
 * Holds one shared set of scanner toggles: barcode scanning starts "on", image capturing starts
 * "off", and the enabled flag starts false. Setters store whatever string or flag they are given,
 * with no checks.
 */
package com.telbero.android.lib.controller;

import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * The scanner's modes (barcode scanning, image capturing: "on" or "off") and whether it is open.
 */
public final class ToggleSettings implements HtmlPatterns {

	private String tag = this.getClass().getSimpleName();

	private static ToggleSettings instance;

	private String barcodeScanningMode;
	private String imageCapturingMode;
	private boolean enabled;

	private ToggleSettings() {
		this.barcodeScanningMode = "on";
		this.imageCapturingMode = "off";
		this.enabled = false;
	}

	/**
	 * ToggleSettings should be one on the activity level.
	 */
	public static synchronized ToggleSettings getInstance(
			SGActivityAbstract activity) {
		// The activity argument is ignored. The first call creates the instance, and later calls
		// return it with its current settings unchanged.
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
	
	public final String getBarcodeScanningMode() {
		return barcodeScanningMode;
	}

	public final void setBarcodeScanningMode(String barcodeScanningMode) {
		this.barcodeScanningMode = barcodeScanningMode;
	}

	public final String getImageCapturingMode() {
		return imageCapturingMode;
	}

	public final void setImageCapturingMode(String imageCapturingMode) {
		this.imageCapturingMode = imageCapturingMode;
	}
}
