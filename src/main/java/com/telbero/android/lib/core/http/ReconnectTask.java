/*
 * Run on the UI thread after a failed connect. It starts a 20-second countdown ticking every
 * second and keeps it in the client.
 */
package com.telbero.android.lib.core.http;

final class ReconnectTask implements Runnable {
	final SocketClient client;

	ReconnectTask(SocketClient socketClient) {
		this.client = socketClient;
	}

	@Override
	public final void run() {
		client.reconnectTimer = new ReconnectCountdown(this, 20000, 1000);
		client.reconnectTimer.start();
	}
}
