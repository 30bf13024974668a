/*
 * Joins page and data requests, URL resolution and retries with the wallet, error and data
 * callbacks into one manager contract. A ResourceParser calls resolveUrl with itself as the
 * listener for each linked URL. Once every pending URL has answered, it sends the rewritten
 * content back through onParsed.
 */
package com.telbero.android.lib.core.event;

import com.telbero.android.lib.core.CacheEntry;
import com.telbero.android.lib.menu.HtmlPatterns;

import java.util.Collection;

public interface ResourceManager extends HtmlPatterns, WalletCallback, ErrorListener, DataListener {

    public void requestPage(TrackingListener listener, String apiUrl, String pageId);

    public void onParsed(String requestId, String content, String url, String mimeType, long cacheTime);

    public void onSetPage(String pageId, String baseUrl, String content, String bucket, long maxAgeSeconds);

    public void setPerRequestMode(boolean perRequest);

    public void retryAll(Collection<CacheEntry> resourceList, int delayMillis);

    public void retry(CacheEntry resource, int delayMillis);

    public void requestData(TrackingListener listener, boolean noCache, String apiUrl, String serial, String src, String body, String contentType);

    public void saveDataResponse(int status, String pageId, String serial, String body, String contentType, String bucket, long maxAgeSeconds);

    /**
     * ResourceParser records its pending entry before this call, because the result may come back
     * through onResult before the call returns.
     */
    public String resolveUrl(TrackingListener trackingListener, String url);

    public void clear();

}
