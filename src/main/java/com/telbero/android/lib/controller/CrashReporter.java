package com.telbero.android.lib.controller;

import android.os.Build;
import android.util.Log;

import com.telbero.android.lib.controller.ssl.SecureHttpClient;
import com.telbero.android.lib.controller.util.HttpRequestUtils;
import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * Used to catch app crashes and send them to the server when possible.
 */
public final class CrashReporter implements HtmlPatterns, Thread.UncaughtExceptionHandler {

	/** instance of singleton CrashReport. */
	private static CrashReporter instance;
	/**
	 * Static and replaced on every getInstance call, but the constructor uses only the value set
	 * at first creation.
	 */
	private static SGActivityAbstract mContext;
	private String logTag = getClass().getSimpleName();
	private Thread.UncaughtExceptionHandler defaultHandler;
	/** SecureHttpClient is used to send crash exceptions to the server. */
	private SecureHttpClient httpClient;
	private DeviceInfo deviceInfo;
	private String endpoint;

	/**
	 * Must run before this reporter is installed as the default handler, otherwise defaultHandler
	 * would point to itself.
	 */
	private CrashReporter() {
		// keep the previous default handler to delegate to
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		httpClient = SecureHttpClient.getInstance(mContext);
		deviceInfo = DeviceInfo.getInstance(mContext);
	}

	//==========//
	// SETTINGS //
	//==========//

	public synchronized static CrashReporter getInstance(SGActivityAbstract rootActivity) {
		mContext = rootActivity;
		if (instance == null) {
			instance = new CrashReporter();
		}
		return instance;
	}

	/**
	 * Set the Server endpoint to send crash reports to.
	 *
	 * @param endpoint
	 */
	public final void setEndpoint(String endpoint) {
		this.endpoint = endpoint;
	}

	/**
	 * Logs the trace, posts it with device metadata when an endpoint is set, then always delegates
	 * to the previous handler.
	 */
	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		StringWriter errorTrace = null;

		// A null throwable skips reporting but still reaches the delegation below.
		if (ex != null) {
			String className = ex.getClass().getSimpleName();
			String errorDescription = String.valueOf(ex.getMessage());

			// read stack trace
			errorTrace = new StringWriter();
			PrintWriter writer = new PrintWriter(errorTrace);
			ex.printStackTrace(writer);

			String errorTraceStr = errorTrace.toString();
			writer.close();
			Log.e(logTag, errorTraceStr); // Log uncaught exception

			// A blank or whitespace-only endpoint counts as unset.
			boolean sendToServer = this.endpoint != null && this.endpoint.trim().length() > 0;

			if (sendToServer) {
				Map<String, String> data = new HashMap<String, String>();
				data.put("errorClass", className);
				data.put("errorDescription", errorDescription);
				data.put("apiPath", SGActivityAbstract.getApiUrl());
				data.put("appIdentifier", SGActivityAbstract.getAppIdentifier());
				data.put("appVersion", SGActivityAbstract.getAppVersionName(mContext));
				data.put("codebase", SGActivityAbstract.getCodeBase());
				data.put("libVersion", SGActivityAbstract.getLibraryVersion());
				data.put("interfaceType", SGActivityAbstract.getDeviceType());
				data.put("timestamp", SGActivityAbstract.getCurrentTimeSeconds());
				data.put("platform", "android");
				data.put("osVersion", Build.VERSION.RELEASE);
				data.put("deviceId", deviceInfo.getDeviceId());
				data.put("deviceName", Build.MODEL);
				data.put("deviceManufacturer", Build.MANUFACTURER);

				String queryParams = HttpRequestUtils.buildQueryString(data);
				// The metadata goes in the query string and the stack trace in the body. The post runs
				// on a thread of its own and is waited for (at most a few seconds, as the app hangs
				// meanwhile), so the delegate below does not end the process before it is sent.
				Thread poster = HttpRequestUtils.postAsync(httpClient, this.endpoint, queryParams, errorTraceStr);
				if (poster != null) {
					try {
						poster.join(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} else {
				Log.w(logTag, "can not sendExceptionToServer(), no server endpoint was set.");
			}
		}

		// The self check prevents infinite recursion if this reporter was already the default when
		// constructed.
		if (defaultHandler != null && defaultHandler != this) {
			// delegate exception handling to the default handler
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
