package com.telbero.android.lib.controller;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.model.commands.SGCommands;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.LinkedList;

/**
 * ResourceMonitor is used to check, if all internal resources are loaded, so we know when to handle the waiting commands.
 * 
 * Resources are reported through broadcast messages (see sendBroadcastMessage). A command is handled once none of its
 * resources is pending any more, or when the timer runs out.
 */
public final class ResourceMonitor implements HtmlPatterns {

	/**
	 * Tag for logging.
	 */
	protected String tag = this.getClass().getSimpleName();

	/**
	 * Own Singleton instance.
	 */
	private static ResourceMonitor instance;

	/**
	 * Instance of the Activity
	 */
	static SGActivityAbstract activity;

	/**
	 * Receiver which gets the broadcast messages
	 */
	private BroadcastReceiver receiver;

	/**
	 * Ids of the current command which are still pending
	 */
	LinkedList<String> currentIds;

	/**
	 * List of commands which are currently waiting for "all done" event
	 */
	LinkedList<SGCommands> commandsList;

	/**
	 * LinkedList of Lists of menus Ids we wait for
	 */
	LinkedList<LinkedList<String>> idLists;

	/**
	 * The command batch being checked, set by addCommands and by the receiver loop.
	 */
	SGCommands currentCommands;

	SGWebView currentWebView;

	/**
	 * Store in the Monitor, to check in the receiver
	 */
	static boolean isReceiverRegistered = false;

	/**
	 * Must be paired with registerReceiver, which adds the matching id list; the receiver pairs
	 * both lists by index.
	 */
	public final void addCommands(SGCommands commands) {
		this.commandsList.add(commands);
		this.currentCommands = commands;
	}

	/**
	 * @param currentWebView
	 *            the currentWebView to set
	 */
	public final void setWebView(SGWebView currentWebView) {
		this.currentWebView = currentWebView;
	}

	public final void startTimer(double timeOutInSeconds) {
		if (timeOutInSeconds > 0) {
			// Example: 2.5 s gives 2500 ms. The interval is one more than the duration, so no tick
			// fires before onFinish.
			long timeOutInMs = (long) (timeOutInSeconds * 1000);
			(new ResourceMonitorTimer(this, timeOutInMs,
					timeOutInMs + 1)).start();
		}
	}

	public final int getPendingCount() {
		return this.currentIds.size();
	}

	/**
	 * Provides the singleton resource monitor.
	 */
	public static synchronized ResourceMonitor getInstance(
			SGActivityAbstract activity) {
		ResourceMonitor.activity = activity;
		if (instance == null) {
			instance = new ResourceMonitor();
		}
		return instance;
	}

	private ResourceMonitor() {
		this.receiver = new ResourceMonitorReceiver(this);
		this.currentIds = new LinkedList<String>();
		this.commandsList = new LinkedList<SGCommands>();
		this.idLists = new LinkedList<LinkedList<String>>();
	}

	/**
	 * Call to notify the receiver it needs to listen for events.
	 */
	public final void registerReceiver() {
		// One id list per registration, indexed in step with commandsList.
		LinkedList<String> newLinkedList = new LinkedList<String>();
		this.idLists.add(newLinkedList);

		if (!isReceiverRegistered) {
			// Registers only once, so repeated calls never register the receiver twice.
			LocalBroadcastManager.getInstance(activity).registerReceiver(this.receiver,
					new IntentFilter("resource_monitor"));
		}
		isReceiverRegistered = true;
	}

	/**
	 * Call to un-register the resource monitor from its receiver.
	 */
	public final void unregisterReceiver() {
		// Cleared first so a delivery already in flight stops processing.
		isReceiverRegistered = false;
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(this.receiver);
	}

	/**
	 * Sends broadcast message to the receiver.
	 * 
	 * @param type
	 *            - 1 add notification, 2 success, 3 error, 4 cancel
	 * @param data
	 *            - menu id
	 */
	public final void sendBroadcastMessage(int type, String data) {
		Intent intent = new Intent("resource_monitor");
		intent.putExtra("type", type);
		intent.putExtra("message", data);
		LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
	}

}
