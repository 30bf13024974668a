package com.telbero.android.lib.controller;

import android.os.CountDownTimer;

import com.telbero.android.lib.controller.Interface.ISGCommandHandler;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandlerGeneral;

final class ResourceMonitorTimer extends CountDownTimer {

	private ResourceMonitor owner;
	
	ResourceMonitorTimer(ResourceMonitor owner, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
	}

	@Override
	public final void onFinish() {
		// On timeout the current commands are handled even though resources may still be pending.
		if (owner.currentCommands != null) {
			ISGCommandHandler commandHandlerGeneral = null;
			String commandsVersion = owner.currentCommands.getVersionNumber();
			if (commandsVersion != null) {
				commandHandlerGeneral = SGCommandHandlerGeneral.getInstanceByVersion(owner.activity, commandsVersion);
			} else {
				commandHandlerGeneral = SGCommandHandlerGeneral.getInstance(owner.activity);
			}
			commandHandlerGeneral.handle(owner.currentWebView, owner.currentCommands);
			// for handling more registered commands
			owner.idLists.remove(owner.currentIds);
			owner.commandsList.remove(owner.currentCommands);
			owner.currentCommands = null;
			owner.currentIds.clear();
		}
		// Unregisters even if other batches are still waiting.
		owner.unregisterReceiver2();
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// not interested in tick
	}

}
