/*
 * Drains the client's pending-request stack onto the socket from its own thread. Each pass waits
 * for a request, gives it a serial, frames it with buildChunk and writes it. On an I/O failure it
 * puts the request back, closes the socket and reconnects before the next pass. It shares the
 * client's flags and stack with ResponseReader and SocketClient.
 */
package com.telbero.android.lib.core.http;

import android.util.Log;

import com.telbero.android.lib.core.cookie.SiCookieStore2;

import java.io.IOException;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Writer loop runs while a reconnect is pending, the client streams or requests wait.
 * Each iteration writes one request as a chunk.
 */
public final class RequestWriter implements Runnable {

	private QueuedRequest currentRequest = null;
	private String body;
	private String requestText;
	private SocketClient client;
	private String tag = getClass().getSimpleName();

	public RequestWriter(SocketClient socketClient) {
		client = socketClient;
	}

	@Override
	public final void run() {
		client.connect();
		while (client.reconnectPending || !client.perRequest || !client.pendingRequests.isEmpty()) {
			body = null;
			try {
				// Waits on the stack's monitor, which SocketClient.send notifies after each push.
				synchronized (client.pendingRequests) {
					if (client.pendingRequests.isEmpty()) {
						client.pendingRequests.wait();
					}
				}
				// A missing or closed socket is turned into an IOException, so the catch path
				// below reconnects.
				if (client.socket == null || client.socket.isClosed()) {
					throw new IOException("Socket Dead");
				}
				// pendingRequests is a stack, so the most recently pushed request is written
				// first.
				currentRequest = client.pendingRequests.pop();
				// Only a request without a serial advances the counter. A requeued request keeps
				// the serial it already has.
				if (currentRequest.getSerial() == -1) {
					client.clientSerial += 1;
				}
				final List<HttpCookie> cookies = new SiCookieStore2(
						SocketClient.activity).get(new URI(client.url));
				body = currentRequest.assignSerial(client.clientSerial);
				// Headers go with the chunk only when a resend or reconnect calls for them and
				// connect() did not already write them itself.
				requestText = HttpRequestBuilder.buildChunk(client.host,
						client.path, client.clientId, body,
						client.clientSerial, client.serverSerial,
						(client.resendHeaders || client.reconnectPending)
								&& !client.sendHeaders, cookies);
				client.socket.getOutputStream().write(
						requestText.getBytes(StandardCharsets.UTF_8));
				// In per-request mode each request is sent as a complete chunked body, closed by a
				// "0" chunk.
				if (client.perRequest) {
					// terminating zero-length chunk
					client.socket.getOutputStream().write(
							(new StringBuilder("0").append(
									HttpConstants.crlf).append(
									HttpConstants.crlf).toString())
									.getBytes());
				}
				client.socket.getOutputStream().flush();
				// Cleared only after a successful flush, so after a failed write the next chunk
				// still carries headers.
				client.resendHeaders = false;
				client.reconnectPending = false;
			} catch (InterruptedException ex) {
				Log.e(tag, "Interrupted Exception");
				ex.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				// body is set only after a request was popped and serialized, so only then is that
				// request put back, at index 0, the bottom of the stack.
				if (body != null) {
					client.pendingRequests.add(0,
							currentRequest);
				}
				try {
					if (client.socket != null) client.socket.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				// checkConnectivity allows connecting again unless the retry dialog is showing.
				// connect() then blocks, retrying until it succeeds or shouldConnect is cleared.
				client.checkConnectivity();
				client.reconnectPending = true;
				try {
					Thread.sleep(10L);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				client.connect();
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
		// Clearing the reference lets the next send() start a fresh writer thread.
		client.writer = null;
	}

}
