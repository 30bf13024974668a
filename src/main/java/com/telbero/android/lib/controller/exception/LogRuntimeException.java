/*
 * Unchecked exception that, on construction, logs its non-null message at error level, tagged with
 * "LogRuntimeException".
 */
package com.telbero.android.lib.controller.exception;

import android.util.Log;

public final class LogRuntimeException extends RuntimeException {

	private String tag;

	public LogRuntimeException(String detailMessage) {
		super(detailMessage);
		tag = getClass().getSimpleName();
		// A null message is kept by the exception but never logged.
		if (detailMessage != null) {
			Log.e(tag, detailMessage);
		}
	}

}
