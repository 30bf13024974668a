/*
 * Callbacks that deliver loaded data as raw bytes, a JSON object or a typed content notice, each
 * with its cache time.
 */
package com.telbero.android.lib.core.event;

import org.json.JSONObject;

public interface DataListener {

    public void onBytes(String requestId, byte[] data, long cacheTime);

    public void onJson(String url, JSONObject jsonObject, long cacheTime);

    public void onContent(String requestId, String mimeType, long cacheTime, ContentType contentType);

}
