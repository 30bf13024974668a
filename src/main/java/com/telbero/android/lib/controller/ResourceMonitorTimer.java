package com.telbero.android.lib.controller;

import android.os.CountDownTimer;

import com.telbero.android.lib.controller.Interface.ISGCommandHandler;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandlerGeneral;
import com.telbero.android.lib.model.commands.SGCommands;
import com.telbero.android.lib.view.custom.SGWebView;

final class ResourceMonitorTimer extends CountDownTimer {

	private ResourceMonitor owner;
	
	/** The batch this timer was started for, and its web view. */
	private SGCommands commands;
	private SGWebView webView;
	
	ResourceMonitorTimer(ResourceMonitor owner, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
		this.commands = owner.currentCommands;
		this.webView = owner.currentWebView;
	}

	@Override
	public final void onFinish() {
		// On timeout this timer's commands are handled, if they still wait, even though resources
		// may still be pending. Its id list has the same index in idLists.
		int index = owner.commandsList.indexOf(commands);
		if (index >= 0) {
			ISGCommandHandler commandHandlerGeneral = null;
			String commandsVersion = commands.getVersionNumber();
			if (commandsVersion != null) {
				commandHandlerGeneral = SGCommandHandlerGeneral.getInstanceByVersion(owner.activity, commandsVersion);
			} else {
				commandHandlerGeneral = SGCommandHandlerGeneral.getInstance(owner.activity);
			}
			commandHandlerGeneral.handle(webView, commands);
			// for handling more registered commands
			owner.idLists.remove(index);
			owner.commandsList.remove(index);
		}
		// Stops listening once no batches wait.
		if (owner.idLists.size() == 0) {
			owner.unregisterReceiver();
		}
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// not interested in tick
	}

}
