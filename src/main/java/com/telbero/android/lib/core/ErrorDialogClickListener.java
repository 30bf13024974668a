/*
 * Handles the OK button of the retry error dialog, reaching the retry manager through the runnable
 * that built the dialog.
 */
package com.telbero.android.lib.core;

import android.content.DialogInterface;

import com.telbero.android.lib.core.http.SocketClient;

final class ErrorDialogClickListener implements DialogInterface.OnClickListener {
    private ErrorDialogRunnable owner;

    ErrorDialogClickListener(ErrorDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        // Cleared first so that a later failure can open a new dialog through showErrorDialog.
        this.owner.owner.dialogShowing = false;
        this.owner.owner.cancelPendingRequests();
        SocketClient.getInstance(RetryManager.activity).reset(true);
    }
}
