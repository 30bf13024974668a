package com.telbero.android.lib.controller;

import android.os.Build;
import android.util.Log;

import com.telbero.android.lib.controller.ssl.SecureHttpClient;
import com.telbero.android.lib.controller.util.HttpRequestUtils;
import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.util.HashMap;
import java.util.Map;

/**
 * Reporter handling error logging inside the libraries.
 * 
 * Errors are written to logcat and, if a remote source is set, sent to that source.
 */
public final class ErrorReporter implements HtmlPatterns {

	/** Logging tag to filter conveniently. */
	private String tag = this.getClass().getSimpleName();

	/** Own Singleton instance. */
	private static ErrorReporter instance;
	
	/**
	 * Replaced on every getInstance call; static logError calls reuse the last stored activity.
	 */
	private static SGActivityAbstract activity;
	
	/** Reporter instance for sending error report requests to the server. */
	private SecureHttpClient sender;
	
	/** Helper instance for retrieving device info data for msg. */
	private DeviceInfo deviceInfo;
	
	/** Server side source new remote errors will be added to. */
	private String source;

	/** Min monitoring level application. */
	private int logLevel = Log.ERROR;

	/**
	 * Private Constructor prevent instantiation.
	 */
	private ErrorReporter() {
		// The level argument is not stored; the field default of Log.ERROR applies.
		this(Log.ERROR);
	}

	private ErrorReporter(int logLevel) {
		this.sender = SecureHttpClient.getInstance(activity);
		this.deviceInfo = DeviceInfo.getInstance(activity);
	}

	/**
	 * Singleton Accessor.
	 */
	public static synchronized ErrorReporter getInstance(SGActivityAbstract activity) {
		ErrorReporter.activity = activity;
		if (instance == null) {
			instance = new ErrorReporter();
		}
		return instance;
	}

	/**
	 * Setter for message source public interface for remote logging.
	 * 
	 * @param source
	 *            URL as destination for submitting error reports and warnings
	 */
	public final void setSource(String source) {
		this.source = source;
	}

	/**
	 * Sets logging granularity level of the application; the level is always kept at Log.ERROR.
	 * 
	 * @param logLevel
	 *            Log.VERBOSE|DEBUG|INFO|WARN|ERROR|ASSERT
	 */
	public final void setLogLevel(final int logLevel) {
		// The argument is ignored, so remote reporting is never turned off by this setter.
		this.logLevel = Log.ERROR;
	}

	/**
	 * True if given remote source was defined and is non-empty..
	 * 
	 * @return True if given remote source was defined and is non-empty.
	 */
	private boolean hasSource() {
		// A whitespace-only source counts as unset, so nothing is posted.
		return (this.source != null && (this.source.trim().length() > 0));
	}

	/**
	 * Logs an error through Android logcat and sends it to the remote source if one has been given.
	 * 
	 * @param tag
	 *            Tag indicating the cause
	 * @param message
	 *            Error message for remote transmission
	 */
	public static void logError(String tag, String message) {
		// Goes through getInstance, so an ErrorReporter is created on first use with the current
		// static activity.
		ErrorReporter.getInstance(activity).reportError(Log.ERROR, tag, message, null, null);
	}

	/**
	 * Logs an error through Android logcat and sends it to the remote source if one has been given.
	 * 
	 * @param tag
	 *            Tag indicating the cause
	 * @param message
	 *            Error message for remote transmission
	 * @param data
	 *            Additional data added to the message before transmission
	 */
	public static void logErrorWithData(String tag, String message, String data) {
		ErrorReporter.getInstance(activity).reportError(Log.ERROR, tag, message, null, data);
	}

	/**
	 * Report error message and/or message including exception.
	 * 
	 * @param level
	 *            Log.ERROR|WARN|INFO|DEBUG|VERBOSE
	 * @param tag
	 *            Cause identifier for your convenience.
	 * @param message
	 *            Short description of your report
	 * @param e
	 *            Optional throwable
	 * @param data
	 *            Optional additional information about your report
	 */
	private void reportError(final int level, String tag, String message, final Throwable e, final String data) {
		if (message != null) {
			// Logged with wtf regardless of level; data is appended after a comma. Null messages
			// are neither logged nor sent.
			Log.wtf(tag, (data != null) ? message + ", " + data : message);
		} else {
			return;
		}

		// act only for calls on important levels
		if (hasSource() && this.logLevel <= Log.ERROR) {
			if (message != null) {
				if (hasSource()) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("errorDescription", message);
					if (data != null) {
						params.put("data", data);
					}
					params.put("apiPath", SGActivityAbstract.getApiUrl());
					params.put("appIdentifier", SGActivityAbstract.getAppIdentifier());
					params.put("appVersion", SGActivityAbstract.getAppVersionName(activity));
					params.put("codebase", SGActivityAbstract.getCodeBase());
					params.put("libVersion", SGActivityAbstract.getLibraryVersion());
					params.put("interfaceType", SGActivityAbstract.getDeviceType());
					// Values come from the activity class at send time, so the report reflects the
					// state when the error happened.
					params.put("timestamp", SGActivityAbstract.getCurrentTimeSeconds());
					params.put("platform", "android");
					params.put("osVersion", Build.VERSION.RELEASE);
					params.put("deviceId", this.deviceInfo.getDeviceId());
					params.put("deviceName", Build.MODEL);
					params.put("deviceManufacturer", Build.MANUFACTURER);

					// Sent asynchronously; the caller does not wait and sees no outcome.
					HttpRequestUtils.postAsync(this.sender, this.source, HttpRequestUtils.buildQueryString(params), "");
				}
			}
		}
	}
}
