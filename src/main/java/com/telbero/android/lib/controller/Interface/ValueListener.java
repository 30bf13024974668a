package com.telbero.android.lib.controller.Interface;

/**
 * Callbacks for a page that starts or finishes loading, and for the loading progress.
 */
public interface ValueListener {

	 void onPageFinished(String url);

	 /**
	  * isSecure and isTrusted are both true for an https URL.
	  */
	 void onPageStarted(String url, boolean isSecure, boolean isTrusted);

	 void onProgressChanged(float progress);

}
