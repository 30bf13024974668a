/*
 * Collects device facts once into a singleton: the constructor reads display size and density,
 * status bar height and OS fields from the first activity passed to getInstance, and the getters
 * return those stored values. Device id and network operator name are looked up afresh on each
 * call instead.
 */
package com.telbero.android.lib.controller;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;

import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Wrapper class to read all available information of a given device.
 */
public final class DeviceInfo implements HtmlPatterns {

	/** instance of singleton DeviceInfo. */
	private static DeviceInfo instance;
	private String logTag = getClass().getSimpleName();
	private SGActivityAbstract activity;

	private TelephonyManager telephonyManager;
	private DisplayMetrics displayMetrics;

	private int displayWidth;
	private int displayHeight;
	private int displayDensity;
	private String osPlatform;
	private String osVersion;
	private String apiLevel;
	private int statusBarHeight;

	private DeviceInfo(SGActivityAbstract activity) {
		this.activity = activity;

		telephonyManager = (TelephonyManager) this.activity.getSystemService(Context.TELEPHONY_SERVICE);
		displayMetrics = new DisplayMetrics();
		Display dp = this.activity.getWindowManager().getDefaultDisplay();
		dp.getMetrics(displayMetrics);

		displayDensity = displayMetrics.densityDpi;
		displayWidth = displayMetrics.widthPixels;
		displayHeight = displayMetrics.heightPixels;

		int resourceId = this.activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the system has no such dimension, so statusBarHeight then
		// keeps its default of 0.
		if (resourceId > 0) {
			statusBarHeight = this.activity.getResources().getDimensionPixelSize(resourceId);
		}

		osPlatform = "android";
		osVersion = Build.VERSION.RELEASE;
		// Build.VERSION.SDK holds the API level as a string, which is why apiLevel is a String
		// rather than an int.
		apiLevel = Build.VERSION.SDK;
	}

	/**
	 * The activity only matters on the first call; later calls return the existing instance and
	 * ignore their argument.
	 */
	public synchronized static DeviceInfo getInstance(SGActivityAbstract activity) {
		if (instance == null) {
			instance = new DeviceInfo(activity);
		}
		return instance;
	}

	//===========//
	// READ DATA //
	//===========//

	public final String getDeviceId() {
		// Read through the activity stored on the first getInstance call.
		String result = android.provider.Settings.Secure.getString(this.activity.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

		return result;
	}

	public final int getDisplayWidth() {
		return displayWidth;
	}

	public final int getDisplayHeight() {
		return displayHeight;
	}

	public final int getDisplayDensity() {
		return displayDensity;
	}

	public final int getStatusBarHeight() {
		return statusBarHeight;
	}

	public final String getNetworkOperatorName() {
		String result = null;

		// Null-checked because getSystemService may return null, e.g. on a device without
		// telephony; the method then returns null.
		if (telephonyManager != null) {
			result = telephonyManager.getNetworkOperatorName();
		}

		return result;
	}

	public final String getOsPlatform() {
		return osPlatform;
	}

	public final String getApiLevel() {
		return apiLevel;
	}
}
