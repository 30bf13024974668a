/*
 * Process-wide singleton that holds one socket to the API URL and the state its writer and reader
 * threads share. send() records a request, pushes it, and wakes or starts a RequestWriter.
 * connect() opens the socket and starts a ResponseReader, which updates serials, cookies and mode
 * and passes each body line to handleResponse. When the server reports the last client serial it
 * saw, requeueUnconfirmed pushes the requests it has not confirmed again. Failed connects retry
 * every five seconds, while a countdown that no success cancels stops retrying and shows an error
 * dialog.
 */
package com.telbero.android.lib.core.http;

import android.os.CountDownTimer;
import android.util.Log;

import com.telbero.android.lib.core.ActionDispatcher;
import com.telbero.android.lib.core.RetryManager;
import com.telbero.android.lib.core.cookie.SiCookieStore2;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.io.IOException;
import java.net.HttpCookie;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketClient {
	protected String url;
	protected String host;
	protected String path;
	protected Socket socket;
	/**
	 * Set by the ResponseReader constructor. When true, connect() writes the header block itself
	 * right after connecting.
	 */
	protected boolean sendHeaders;
	protected RequestWriter writer;
	private ResponseReader reader;
	String tag = getClass().getSimpleName();
	/**
	 * Replaced by every non-null activity passed to getInstance. Used for UI-thread posts and for
	 * the cookie store.
	 */
	protected static SGActivityAbstract activity;
	protected boolean headersParsed = false;
	protected boolean bodyPending = false;
	protected boolean resendHeaders = false;
	/**
	 * True until a response echoes the API header value. While it is true, each request is closed
	 * with a zero-length chunk.
	 */
	protected boolean perRequest = true;
	boolean shouldConnect = true;
	/**
	 * Starts true so that the first written chunk carries the headers.
	 */
	protected boolean reconnectPending = true;
	protected int clientSerial = 0;
	protected int serverSerial = 0;
	protected String clientId = null;
	private Integer port = null;
	protected CountDownTimer reconnectTimer = null;
	/**
	 * The writer pops from the top. requeueUnconfirmed pushes resends there too, and the writer's
	 * error path reinserts a failed request at the bottom.
	 */
	protected Stack<QueuedRequest> pendingRequests = new Stack<QueuedRequest>();
	protected HashMap<String, String> responseHeaders = new HashMap<String, String>();
	/**
	 * History of sent requests that requeueUnconfirmed searches for requests the server has not
	 * yet seen.
	 */
	private List<QueuedRequest> sentRequests = new ArrayList<QueuedRequest>();
	protected List<String> setCookieHeaders = new ArrayList<String>();

	private static SocketClient instance;

	private SocketClient() {
	}

	/**
	 * A null argument keeps the previously stored activity.
	 */
	public static SocketClient getInstance(SGActivityAbstract sgActivity) {
		if (sgActivity != null) {
			activity = sgActivity;
		}
		if (instance == null) {
			synchronized (SocketClient.class) {
				if (instance == null) {
					instance = new SocketClient();
				}
			}
		}
		return instance;
	}

	/**
	 * Opens a socket only when there is none or the old one is closed. Any failure schedules the
	 * reconnect countdown once, sleeps, and then tries again until it succeeds or shouldConnect is
	 * cleared.
	 */
	public final synchronized void connect() {
		boolean failed;
		do {
			failed = false;
			try {
				if (shouldConnect) {
					// The URL is read again on every attempt, so a changed API URL takes effect on
					// the next reconnect.
					url = SGActivityAbstract.getApiUrl();
					URL url2 = new URL(url);
					host = url2.getHost();
					path = url2.getPath();
					if (url2.getPort() != -1) {
						port =  Integer.valueOf(url2.getPort());
					}
					InetAddress serverAddr = InetAddress.getByName(host);
					// An open socket is left alone, so calling connect() while connected does
					// nothing.
					if (this.socket == null || socket.isClosed()) {
						if (url.contains("https://")) {
							final SSLSocket sslSocket = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault())
									.createSocket(serverAddr, port == null ? 443 : port);
							try {
								sslSocket.startHandshake();
								// the certificate has to name the API host
								if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSocket.getSession())) {
									throw new SSLPeerUnverifiedException("Certificate does not match " + host);
								}
							} catch (IOException e) {
								// closed, so that the next attempt opens a new socket
								sslSocket.close();
								throw e;
							}
							this.socket = sslSocket;
						} else {
							this.socket = new Socket(serverAddr, port == null ? 80 : port);
						}
						this.socket.setKeepAlive(true);
						if (this.socket.isConnected()) {
							cancelReconnect();
							// The reader's constructor sets sendHeaders, so it must run before the
							// check just below.
							reader = new ResponseReader(this);
							if (this.sendHeaders) {
								try {
									final List<HttpCookie> cookieList = new SiCookieStore2(
											activity)
											.get(new URI(this.url));
									String headerBuffer = HttpRequestBuilder
											.buildHeaders(this.host, this.path,
													this.clientId,
													this.clientSerial,
													this.serverSerial, cookieList);
									socket.getOutputStream().write(
											headerBuffer.getBytes());
								} catch (Exception e) {
									Log.e(tag, "Exception in send headers");
								}
							}
							final Thread t = new Thread(reader);
							t.setName(new StringBuilder("Reader for : ").append(
									Thread.currentThread().getName()).toString());
							t.start();
						}
						// The writer then attaches headers to its next chunk unless connect()
						// already wrote them.
						this.resendHeaders = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Only one countdown is scheduled per run of failures. A later success cancels it
				// through cancelReconnect.
				if (reconnectTimer == null) {
					activity.runOnUiThread(new ReconnectTask(this));
				}
				try {
					Thread.sleep(HttpConstants.reconnectDelayMillis);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				failed = true;
			}
		} while (failed);
	}

	/**
	 * Keeps a single writer thread. The writer sets this field back to null when its loop ends.
	 */
	private void startWriter() {
		if (writer == null) {
			writer = new RequestWriter(this);
			final Thread t = new Thread(writer);
			t.setName("Writer " + Long.toString(System.currentTimeMillis()));
			t.start();
		}
	}

	public final void send(QueuedRequest queuedRequest) {
		sentRequests.add(queuedRequest);
		// keep only the most recent requests for resending
		if (sentRequests.size() > 70) {
			// Once more than 70 requests are stored, the oldest 20 are dropped; the rest are copied
			// into a new list, so the old one is let go.
			synchronized (this) {
				if (sentRequests.size() > 70) {
					sentRequests = new ArrayList<QueuedRequest>(sentRequests.subList(20,
							sentRequests.size()));
				}
			}
		}
		// Pushed before notifying, so a writer woken from wait finds the request.
		pendingRequests.push(queuedRequest);
		synchronized (pendingRequests) {
			pendingRequests.notify();
		}
		startWriter();
	}

	private void cancelReconnect() {
		if (reconnectTimer != null) {
			reconnectTimer.cancel();
		}
		reconnectTimer = null;
	}

	/**
	 * Stops any pending countdown and allows connecting again.
	 */
	public final void reset(boolean manual) {
		cancelReconnect();
		shouldConnect = true;
	}

	protected static void notifyState(boolean perRequest) {
		ActionDispatcher.getInstance(activity).setPerRequestMode(perRequest);
	}

	protected final void checkConnectivity() {
		if (!RetryManager.getInstance(activity).isDialogShowing()) {
			shouldConnect = true;
		}
	}

	/**
	 * Walks the history from newest to oldest and pushes each request whose serial is above the
	 * one the server reported, so the oldest of them ends on top and is written first. Example:
	 * server reports 5, history holds 4,5,6,7, and the stack was empty; 7 then 6 are pushed, 6
	 * goes out first, and clientSerial becomes 7, the bottom entry, so the next new request gets
	 * 8.
	 */
	protected final void requeueUnconfirmed() {
		for (int i = sentRequests.size() - 1; i >= 0; i--) {
			QueuedRequest queued = sentRequests.get(i);
			if (this.clientSerial < queued.getSerial()) {
				startWriter();
				pendingRequests.push(queued);
			}
		}
		if (!pendingRequests.isEmpty()) {
			clientSerial = pendingRequests.get(0).getSerial();
		}
	}

	/**
	 * Null or blank lines are ignored, and lines that are not valid JSON are logged and dropped. A
	 * "serial" field updates serverSerial, which the next request header reports. Every parsed
	 * object is then dispatched on the UI thread.
	 */
	protected final void handleResponse(String response) {
		if (response != null) {
			int responseLength = response.trim().length();
			try {
				if (responseLength > 0) {
					JSONObject json = new JSONObject(response);
					if (json.has("serial")) {
						try {
							serverSerial = json.getInt("serial");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					activity.runOnUiThread(new ResponseDispatchTask(this,
							json));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
