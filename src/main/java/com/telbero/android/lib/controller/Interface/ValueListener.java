package com.telbero.android.lib.controller.Interface;

/**
 * Callbacks that load or open URLs and report loading progress.
 */
public interface ValueListener {

	 void loadUrl(String url);

	 /**
	  * isOpenPage and needsAuth are passed to the implementation as given.
	  */
	 void openUrl(String url, boolean isOpenPage, boolean needsAuth);

	 void setProgress(float progress);

}
