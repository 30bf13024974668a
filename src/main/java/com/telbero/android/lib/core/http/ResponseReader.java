package com.telbero.android.lib.core.http;

import android.util.Log;
import android.webkit.CookieSyncManager;

import com.telbero.android.lib.core.cookie.SiCookieStore2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

public final class ResponseReader implements Runnable {
	private String tag = getClass().getSimpleName();
	private SocketClient owner;
	private BufferedReader reader = null;
	private StringBuilder responseBuffer = new StringBuilder();
	private int chunkSize = 0;
	private boolean expectingChunk = true;

	/**
	 * Creating a reader decides whether connect() sends the headers by itself: it does only when
	 * the client streams.
	 */
	public ResponseReader(SocketClient socketClient) {
		owner = socketClient;
		owner.sendHeaders = !owner.perRequest;
		try {
			reader = new BufferedReader(new InputStreamReader(
					owner.socket.getInputStream(), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void run() {
		String response = null;
		try {
			if (owner.socket != null) {
				owner.headersParsed = false;
				owner.bodyPending = false;
				String line;
				BufferedReader r1 = reader;
				if (r1 == null) {
					// the constructor could not get the input stream: the error path reconnects
					owner.socket.close();
					throw new IOException("No input stream");
				}
				// read until the complete HTTP header block has arrived
				while ((line = r1.readLine()) != null) {
					this.responseBuffer.append(line);
					this.responseBuffer.append(HttpConstants.crlf);
					String buf = responseBuffer.toString();
					// Headers are parsed only once the buffer contains a blank line, meaning CRLF
					// CRLF. Until then, responseHeaders stays null.
					owner.responseHeaders = (buf.indexOf(HttpConstants.crlf
							+ HttpConstants.crlf) != -1) ? parseHeaders(buf)
							: null;
					if (owner.responseHeaders != null) {
						owner.headersParsed = true;
					}
					if (owner.headersParsed) {
						String clientId = owner.responseHeaders
								.get(HttpConstants.apiClientIdHeader);
						if (clientId != null) {
							owner.clientId = clientId;
						}
						String clientSerial = owner.responseHeaders
								.get(HttpConstants.apiClientSerialHeader);
						// A missing client serial header gives -1, which leaves clientSerial
						// unchanged and skips the requeue.
						int clientSerialInt = clientSerial != null ? Integer
								.parseInt(clientSerial) : -1;
						if (clientSerialInt != -1) {
							owner.clientSerial = clientSerialInt;
							owner.requeueUnconfirmed();
						}
						String serverSerial = owner.responseHeaders
								.get(HttpConstants.apiServerSerialHeader);
						int serverSerialInt = serverSerial != null ? Integer
								.parseInt(serverSerial) : 0;
						if (serverSerialInt != 0) {
							owner.serverSerial = serverSerialInt;
						}
						// Set-Cookie values are gathered by parseHeaders, so this call must come
						// after the headers are parsed.
						applyCookies();
						boolean brofistConnected = owner.responseHeaders
								.containsKey(HttpConstants.apiHeader)
								&& owner.responseHeaders.get(
										HttpConstants.apiHeader)
										.equals(HttpConstants.brofistValue);
						// A response echoing "x-telbero-api: brofist" switches the client to
						// streaming mode. Any other response disables chunk-size parsing.
						if (brofistConnected) {
							owner.perRequest = false;
							SocketClient.notifyState(owner.perRequest);
						} else {
							expectingChunk = false;
							owner.headersParsed = false;
							SocketClient.notifyState(true);
						}
						// Values are lowercased, so this compares against "408". If the status
						// line did not match, the lookup is null.
						if ("408".equals(owner.responseHeaders.get(
								HttpConstants.statusCodeHeader))) {
							owner.perRequest = true;
							owner.resendHeaders = true;
						}
						this.responseBuffer = null;
						break;
					}
				}
				// body: chunk size lines alternate with chunk payload lines
				while ((response = reader.readLine()) != null) {
					// Empty lines, meaning the CRLF after each chunk, reset the expectation to a
					// size line.
					if (response.trim().isEmpty()) {
						owner.bodyPending = false;
						continue;
					}

					// A line is read as a hex chunk size only when no payload is pending. The next
					// non-empty line is then treated as a JSON payload.
					if ((!owner.bodyPending) && (expectingChunk)) {
						chunkSize = HttpRequestBuilder.parseHex(response);
						if (chunkSize != -1) {
							owner.bodyPending = true;
						}
						continue;
					}
					owner.handleResponse(response);
					owner.bodyPending = false;
					continue;	
				}
				// The stream ended, so the socket is closed and the error path takes over, which
				// reconnects when sendHeaders is set.
				owner.socket.close();
				throw new IOException("Socket Dead");
			}
			Log.e(tag, "Socket is null");
		} catch (IOException e) {
			Log.e(tag, "Reader Thread IO Exception " + e.getMessage());
			e.printStackTrace();
			owner.reconnectPending = true;
			owner.writer = null;
			if (owner.sendHeaders) {
				owner.connect();
			}
		}
		if (!owner.sendHeaders) {
			owner.handleResponse(response);
		}
		Log.e(tag, "Reader Thread is finished");
	}

	private HashMap<String, String> parseHeaders(String headersString) {
		HashMap<String, String> headerMap = new HashMap<String, String>();
		String[] headers = headersString.trim().split(HttpConstants.crlf);
		for (String header : headers) {
			// Splits on the first colon (and the blanks after it) only, so values may contain colons.
			// The first occurrence of each header name wins, and every Set-Cookie is kept.
			String[] headerSplit = header.split(":\\s*", 2);
			if (headerSplit.length > 1) {
				String name = headerSplit[0].toLowerCase(Locale.ENGLISH);
				String value = headerSplit[1];
				if (name.equals(HttpConstants.setCookieHeader)) {
					owner.setCookieHeaders.add(value);
				} else if (headerMap.get(name) == null) {
					headerMap.put(name,
							value.toLowerCase(Locale.ENGLISH));
				}
			} else {
				// Any line without a colon is taken to be the status line. If the pattern does not
				// match, no status code is kept.
				Matcher matcher = HttpConstants.statusLinePattern
						.matcher(headerSplit[0]);
				if (matcher.matches()) {
					headerMap.put(HttpConstants.statusCodeHeader,
							matcher.group(1));
				}
			}
		}
		return headerMap;
	}

	/**
	 * Stores every collected Set-Cookie under the API host, installs the store as the default
	 * CookieHandler, and mirrors the cookies to the WebView. The buffer is cleared so they are not
	 * applied twice.
	 */
	private void applyCookies() {
		int isize = owner.setCookieHeaders.size();
		SiCookieStore2 siCookieStore = new SiCookieStore2(SocketClient.activity);
		CookieManager cookieManager2 = new CookieManager(siCookieStore,
				CookiePolicy.ACCEPT_ALL);
		CookieHandler.setDefault(cookieManager2);
		for(int i = 0 ; i < isize ; i++){
			List<HttpCookie> cookieList = HttpCookie.parse(owner.setCookieHeaders.get(i));
			for(int j = 0 ; j < cookieList.size() ; j++){
				HttpCookie cookie = cookieList.get(j);
				try {
					cookie.setDomain(owner.host);
					siCookieStore.add(new URI(owner.url), cookie);
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
			}
		}
		syncCookiesToWebView();
		owner.setCookieHeaders.clear();
	}
	
	private synchronized void syncCookiesToWebView(){
		try {
			SiCookieStore2 siCookieStore = new SiCookieStore2(SocketClient.activity);
			final List<HttpCookie> cookies = siCookieStore.get(new URI(owner.url));
			if(cookies.size() > 0){	
				// createInstance, as getInstance alone throws until a WebView or this call allowed it
				CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(SocketClient.activity);
				android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
				for(HttpCookie cookie :cookies){
					// Iteration stops at the first "$Version" cookie, so any cookies after it are
					// not copied.
					if("$Version".equals(cookie.getName())){
						break;
					}
					String cookieString = cookie.getName() + "=" + cookie.getValue() + "; Domain=" + cookie.getDomain();
					cookieManager.setCookie(cookie.getDomain(), cookieString);
				}
				cookieSyncManager.sync();
			}			
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}
}
