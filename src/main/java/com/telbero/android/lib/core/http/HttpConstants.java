/*
 * Shared header names, fixed header values, request-line pieces and timing used to build chunked
 * HTTP requests and to parse the responses.
 */
package com.telbero.android.lib.core.http;

import java.util.regex.Pattern;

public final class HttpConstants{
	/**
	 * Names are lowercase because ResponseReader lowercases response header names before looking
	 * them up. The request builder appends the colon itself.
	 */
	protected static String hostHeader = "host";
	protected static String statusCodeHeader = "status-code";
	protected static String contentTypeHeader = "content-type"; 
	protected static String apiHeader = "x-telbero-api";
	protected static String transferEncodingHeader = "transfer-encoding"; 
	protected static String connectionHeader = "connection"; 
	protected static String apiServerSerialHeader = "x-telbero-api-sserial";
	protected static String apiClientSerialHeader = "x-telbero-api-cserial";
	protected static String apiClientIdHeader = "x-telbero-api-cid";
	protected static String setCookieHeader = "set-cookie";
	protected static String jsonContentType = "application/json; charset=utf8";
	protected static String brofistValue = "brofist";
	protected static String chunkedValue = "chunked";
	protected static String closeValue = "close";
	protected static String postPrefix = "POST ";
	protected static String httpVersionSuffix = " HTTP/1.1";
	protected static String crlf = "\r\n";
	/**
	 * Pause between failed attempts inside SocketClient.connect.
	 */
	protected static long reconnectDelayMillis = 5000;
	// group 1 captures the full three-digit status code; the reason phrase may be missing
	protected static Pattern statusLinePattern = Pattern.compile("http\\/1\\.[10] (\\d{3})( .*)?", Pattern.CASE_INSENSITIVE);
}
