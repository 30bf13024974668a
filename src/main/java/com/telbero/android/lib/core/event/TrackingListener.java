/*
 * Callbacks that a requester receives: a loaded page, a keyed result with its cache time, and a
 * data response.
 */
package com.telbero.android.lib.core.event;

public interface TrackingListener {

    public void onPageLoaded(String pageId, String baseUrl, String content, boolean cached);
    
    public void onResult(String key, Object value, long cacheTime);
    
    public void onDataResponse(String serial, int status, String body, String contentType);

}
