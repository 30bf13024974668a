/*
 * Builds and shows the retry error dialog with a localized title and message;
 * RetryManager.showErrorDialog posts it to the UI thread after setting its dialog flag.
 */
package com.telbero.android.lib.core;

import android.app.AlertDialog;

import com.telbero.android.lib.StringResIds;

final class ErrorDialogRunnable implements Runnable {
    final RetryManager owner;

    ErrorDialogRunnable(RetryManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        AlertDialog.Builder errorDiaBuilder = new AlertDialog.Builder(RetryManager.activity);
        errorDiaBuilder.setMessage(RetryManager.activity.getLocalizedString("error_content")).setTitle(
                        RetryManager.activity.getLocalizedString("error_general"));
        // Not cancelable, so the OK button is the only way out, and its listener is what resets
        // the dialog flag.
        errorDiaBuilder.setCancelable(false);
        errorDiaBuilder
                        .setPositiveButton(RetryManager.activity.getString(StringResIds.confirm_ok),
                                        new ErrorDialogClickListener(this));
        errorDiaBuilder.create().show();
    }
}
