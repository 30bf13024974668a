package com.telbero.android.lib.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.telbero.android.lib.controller.Interface.ISGCommandHandler;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandlerGeneral;

/**
 * Receiver class for ResourceMonitor events.
 */

final class ResourceMonitorReceiver extends BroadcastReceiver {

	private ResourceMonitor owner;
	
	ResourceMonitorReceiver(ResourceMonitor owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		// get message from Intent
		String pendingId = intent.getStringExtra("message");
		// get the type of message
		int type = intent.getIntExtra("type", 0);
		// the message is done -> true or false for: should we delete this one from the monitor list
		boolean remove = false;

		// according to the type of message, we decide if resource is loading/not loading
		switch (type) {
		case 1:
			remove = false;
			break;
		case 2:
			// resource was successfully loaded so we remove it
			remove = true;
			break;
		case 3:
			Log.w(this.owner.tag, "error notification for view : " + pendingId);
			remove = true;
			break;
		case 4:
			Log.w(this.owner.tag, "cancel notification for view : " + pendingId);
			remove = true;
			break;
		default:
			break;
		}

		// handling several commands registered and waiting for menus to be loaded
		int idListsSize = this.owner.idLists.size();

		// Each event is applied to every waiting batch; adding an id makes all of them wait on it.
		if (ResourceMonitor.isReceiverRegistered) {
			for (int i = 0; i < idListsSize; i++) {
				owner.currentIds = this.owner.idLists.get(i);
				// Assumes commandsList has at least as many entries as idLists.
				owner.currentCommands = this.owner.commandsList.get(i);
				if (!remove && !this.owner.currentIds.contains(pendingId)) {
					// adding the message id at the end of the list
					this.owner.currentIds.add(pendingId);
				} else {
					if (this.owner.currentIds.contains(pendingId)) {
						// removing the message from list
						this.owner.currentIds.remove(pendingId);
					}
				}
	
				// A batch with no pending ids is handled and removed; i is stepped back so the
				// shifted next entry is not skipped.
				if (this.owner.getPendingCount() == 0 && this.owner.currentCommands != null) {
					ISGCommandHandler commandHandlerGeneral = null;
					String commandsVersion = this.owner.currentCommands.getVersionNumber();
					if (commandsVersion != null) {
						commandHandlerGeneral = SGCommandHandlerGeneral.getInstanceByVersion(owner.activity, commandsVersion);
					} else {
						commandHandlerGeneral = SGCommandHandlerGeneral.getInstance(owner.activity);
					}
					commandHandlerGeneral.handle(owner.currentWebView, this.owner.currentCommands);
					// for handling more registered commands
					this.owner.idLists.remove(owner.currentIds);
					this.owner.commandsList.remove(owner.currentCommands);
					this.owner.currentCommands = null;
					// Cleared after removal from idLists; the same list object is reused as
					// currentIds.
					this.owner.currentIds.clear();
					i--;
					idListsSize = this.owner.idLists.size();
				}
			}
			// Stops listening once no batches wait.
			if (this.owner.idLists.size() == 0) {
				this.owner.unregisterReceiver();
			}
		}
	}
}
