package com.telbero.android.lib.core.event;

import com.telbero.android.lib.core.CacheEntry;
import com.telbero.android.lib.menu.HtmlPatterns;

import java.util.Collection;

public interface ResourceManager extends HtmlPatterns, WalletCallback, ErrorListener, DataListener {

    public void onPage(TrackingListener trackingListener, String url, String requestId);

    public void updateResource(String requestId, String data, String url, String mimeType, long cacheTime);

    public void saveResource(String url, String requestId, String mimeType, String data, long cacheTime);

    public void setEnabled(boolean isEnabled);

    public void addResources(Collection<CacheEntry> resourceList, int action);

    public void addResource(CacheEntry resource, int action);

    public void reportStatus(TrackingListener trackingListener, boolean success, String requestId, String url, String mimeType, String data, String cacheTime);

    public void recordEntry(int entryType, String group, String key, String value, String mimeType, String expires, long cacheTime);

    public String resolveUrl(TrackingListener trackingListener, String url);

    public void clear();

}
