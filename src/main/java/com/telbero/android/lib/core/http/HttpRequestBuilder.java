/*
 * Builds the text of raw HTTP/1.1 POST requests for a socket. buildHeaders makes the request line
 * and header block, buildChunk adds one chunk-framed body, and parseHex reads the chunk-size lines
 * of responses.
 */
package com.telbero.android.lib.core.http;

import android.util.Log;

import java.net.HttpCookie;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

public final class HttpRequestBuilder {

	private static String logTag = "SGServerConnectionUtil";
	
	/**
	 * Returns the request line, one line per header and a terminating blank line. Headers live in
	 * a HashMap keyed by name plus colon, so they are written in the map's iteration order, not
	 * the order they were put.
	 */
	public static String buildHeaders(final String host, final String path,
										final String clientId,
										final int clientSerial,
										final int serverSerial,
										final List<HttpCookie> cookies) {
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put(HttpConstants.hostHeader + ":", host);
		headers.put(HttpConstants.contentTypeHeader + ":", HttpConstants.jsonContentType);
		headers.put(HttpConstants.apiHeader + ":", HttpConstants.brofistValue);
		headers.put(HttpConstants.transferEncodingHeader + ":", HttpConstants.chunkedValue);
		headers.put(HttpConstants.connectionHeader + ":", HttpConstants.closeValue);
		// A serial of zero or less leaves the client serial header out. The server serial header
		// is always sent.
		if (clientSerial > 0) {
			headers.put(HttpConstants.apiClientSerialHeader + ":", Integer.toString(clientSerial));		
		}
		if (clientId != null) {
			headers.put(HttpConstants.apiClientIdHeader + ":", clientId);
		}	
		StringBuilder cookieHeaderBuffer = new StringBuilder();
		// Cookies are joined without spaces, so two cookies give a value like "a=1;b=2;".
		for(HttpCookie cookie : cookies){
			cookieHeaderBuffer.append(cookie.getName() + "=" + cookie.getValue() + ";");			
		}
		String cookieHeader = cookieHeaderBuffer.toString();
		// With no cookies the buffer is empty and no cookie header is sent.
		if (cookieHeader.trim().length() > 0){
			headers.put("cookie:" , cookieHeader);
		}
		headers.put(HttpConstants.apiServerSerialHeader + ":", Integer.toString(serverSerial));
		StringBuilder requestBuilder = new StringBuilder();
		requestBuilder.append(HttpConstants.postPrefix + path + HttpConstants.httpVersionSuffix + HttpConstants.crlf);		
		for (String key : headers.keySet()) {
			requestBuilder.append(key + " " + headers.get(key) + HttpConstants.crlf);
		}
		requestBuilder.append(HttpConstants.crlf);
		return requestBuilder.toString();
	}
	
	/**
	 * Frames the body as one HTTP chunk: its length in hex, CRLF, the body, CRLF. A 26-byte
	 * body gets the size line "1a". The length counts the body's UTF-8 bytes.
	 */
	public static String buildChunk(final String host, 
										final String path, 
										final String clientId, 
										final String body, 
										final int clientSerial, 
										final int serverSerial, 
										final boolean includeHeaders,
										final List<HttpCookie> cookies) {
		StringBuilder request = new StringBuilder();
		if (includeHeaders){
			// The headers are left out when the connection has already sent them, so later
			// requests on that connection are bare chunks.
			request.append(buildHeaders(host, path, clientId, clientSerial, serverSerial, cookies));
		}
		request.append(Integer.toHexString(body.getBytes(StandardCharsets.UTF_8).length))
			   .append(HttpConstants.crlf).append(body).append(HttpConstants.crlf);
		return request.toString();
	}
	
	/**
	 * Parses a chunk-size line in base 16, so "1a" gives 26. Text that is not hex, or null, is
	 * logged and returns -1, which ResponseReader treats as a line that is not a size.
	 */
	public static int parseHex(String hexInput) {
		int value = -1;
		try {
			value = Integer.parseInt(hexInput, 16);
		} catch (NumberFormatException e) {
			Log.w(logTag, "Cannot parse following string to integer : " + hexInput);
		}
		return value;
	}
}
