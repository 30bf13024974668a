package com.telbero.android.lib.view.custom.serverconfig;

/**
 * Interface for implementing own DialogListeners for the {@link ServerConfigDialog}
 *
 */
public interface ServerConfigDialogListener {

	/**
	 * Called after a click on the confirm button
	 */
	void onConfirmInput();

	/**
	 * Called after a click on the cancel button
	 */
	void onCancelInput();

}
