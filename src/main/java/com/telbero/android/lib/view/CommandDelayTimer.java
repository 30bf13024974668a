/*
 * Runs a batch of commands for a web view once a delay has passed. It ignores every tick, and at
 * the end onFinish hands the stored web view and commands to the general command handler for the
 * activity.
 */
package com.telbero.android.lib.view;

import android.os.CountDownTimer;

import com.telbero.android.lib.controller.cmdhandler.SGCommandHandlerGeneral;
import com.telbero.android.lib.model.commands.SGCommands;
import com.telbero.android.lib.view.custom.SGWebView;

final class CommandDelayTimer extends CountDownTimer {

    private SGActivityAbstract activity;
    private SGWebView webView;
    private SGCommands commands;

    CommandDelayTimer(SGActivityAbstract activity, long delayInMilliseconds, long updateTimer, SGWebView webView, SGCommands commands) {
        // updateTimer is the tick interval, which does nothing here because onTick is empty.
        super(delayInMilliseconds, updateTimer);

        this.activity       = activity;
        this.webView        = webView;
        this.commands       = commands;
    }

    @Override
    public final void onTick(long millisUntilFinished) { /*do nothing*/ }

    @Override
    public final void onFinish() {
        // If the timer is cancelled before the delay ends, onFinish does not run and the commands
        // are never handled.
        SGCommandHandlerGeneral.getInstance(activity).handle(webView, commands);
    }
}
