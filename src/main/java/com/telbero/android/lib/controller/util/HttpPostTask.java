/*
 * Sends one HTTP POST through the shared client on whatever thread runs it, and reports the
 * outcome only through the log. When the query string is not blank, it is appended to the URL
 * after a '?', and the body goes out as raw octet-stream bytes. Any exception is caught and
 * logged, so callers learn nothing of success or failure beyond the log.
 */
package com.telbero.android.lib.controller.util;

import android.util.Log;

import com.telbero.android.lib.controller.ssl.SecureHttpClient;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLDecoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

final class HttpPostTask implements Runnable{
	
	private String url;
	private String query;
	private String body;
	private SecureHttpClient client;
	
	HttpPostTask(String url, String query, String body, SecureHttpClient client){
		this.url = url;
		this.query = query;
		this.body = body;
		this.client = client;
	}

	@Override
	public final void run() {
		
		HttpEntity responseEntity = null;
		String targetUrl = url;
		
		if(query != null && query.trim().length() > 0){
			targetUrl = targetUrl + "?" + query;
		}
		
		try{ 
			Log.d(HttpRequestUtils.tag, "doHttpPostRequest with targetUrl: " + URLDecoder.decode(targetUrl, "utf-8"));
		} catch(Exception e){
			e.printStackTrace();
		}
		
		
		HttpPost request = new HttpPost(targetUrl);
		request.addHeader("Content-Type", "application/octet-stream");
		request.addHeader("Charset","UTF-8");
						
		ByteArrayEntity contentEntity = null;
		
		try {

			// getBytes() encodes the body with the platform default charset.
			contentEntity = new ByteArrayEntity(body.getBytes());
			request.setEntity(contentEntity);
			HttpResponse response  = client.execute(request);

			if(response!= null){
				responseEntity = response.getEntity();

				StatusLine status = response.getStatusLine();
				if(status != null){
					int statusCode = status.getStatusCode();
					if(statusCode != HttpURLConnection.HTTP_OK){
						Log.e(HttpRequestUtils.tag, "error while performing doHttpPostRequest() to url: '" + url + ", got httpStatusCode: " + statusCode);
					} else {
						Log.d(HttpRequestUtils.tag, "doHttpPostRequest() to url: '" + url + "' was successful.");
					}
				}	
			}

		} catch (Exception e) {	
			Log.e(HttpRequestUtils.tag, "error while performing doHttpPostRequest(), got httpStatusCode: " + e.getMessage());
			e.printStackTrace();
			
		} finally {
			
			if(contentEntity != null){
				try {
					contentEntity.consumeContent();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// Consuming the response body releases the pooled connection. Skipping this would
			// leave the connection leased and could exhaust the shared client's per-route limit.
			if (responseEntity != null) {
				try {
					responseEntity.consumeContent();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
