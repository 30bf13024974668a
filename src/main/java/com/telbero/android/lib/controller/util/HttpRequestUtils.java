/*
 * Static helpers for HTTP calls: one builds a URL-encoded query string from a map, the other
 * starts a POST through HttpPostTask on a new thread.
 */
package com.telbero.android.lib.controller.util;

import android.util.Log;

import com.telbero.android.lib.controller.ssl.SecureHttpClient;
import com.telbero.android.lib.menu.HtmlPatterns;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class HttpRequestUtils implements HtmlPatterns{	
	
	
	/**
	 * Package-visible so that HttpPostTask logs under the same tag.
	 */
	static String tag = HttpRequestUtils.class.getSimpleName();
		
	
	private HttpRequestUtils() { }


	public static String buildQueryString(Map<String, String> params){
		StringBuffer tmpBuffer = new StringBuffer();
		
		if(params != null && params.size() > 0){
			
			try{	
				Set<String> keys = params.keySet();
				if(keys != null){
					Iterator<String> iter = keys.iterator();				
					int i=0;
					while(iter.hasNext()){
						String key = iter.next();
						// Keys and values are UTF-8 URL-encoded, so {"q": "a b"} gives "q=a+b",
						// and pairs follow the map's iteration order.
						tmpBuffer.append(URLEncoder.encode(key,"utf-8") + "=" + URLEncoder.encode(params.get(key),"utf-8"));
						// The counter puts '&' between pairs but not after the last one.
						if(++i < keys.size()){
							tmpBuffer.append("&");
						}
					}
					return  tmpBuffer.toString();
				}
			} catch(UnsupportedEncodingException e2){
				e2.printStackTrace();
			}
		}
		// A null or empty map gives an empty string, which HttpPostTask treats as having no query.
		return "";
	}
	
	
	
	
	
	/**
	 * Posts on a thread of its own; a caller may wait for that thread.
	 * @note, no response contents read.
	 * @return the thread that posts, or null when a required parameter is missing
	 */
	public static Thread postAsync(SecureHttpClient httpClient, String targetUrl, String queryString, String postData) {
		
		if(httpClient != null && targetUrl != null && !targetUrl.isEmpty() && postData != null){
			Thread poster = new Thread(new HttpPostTask(targetUrl,  queryString,  postData, httpClient));
			// The thread is started before it is returned, so the caller may join it right away.
			poster.start();
			return poster;
		} else {
			Log.e(tag, "doHttpPostRequest() missing required parameter.");
		}
		return null;
	}
}
