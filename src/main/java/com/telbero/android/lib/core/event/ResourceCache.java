package com.telbero.android.lib.core.event;

import com.telbero.android.lib.core.cache.DataResponseEntry;
import com.telbero.android.lib.core.cache.ResourceEntry;
import com.telbero.android.lib.core.cache.SetPageEntry;
import com.telbero.android.lib.core.cache.VariableEntry;
import com.telbero.android.lib.core.cache.WebStorageEntry;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

/**
 * This interface covers the functionality of a web cache.
 */
public interface ResourceCache {

    public void setCaching(boolean freshObject);

    public void registerWalletCallback(String requestId, DataResponseEntry handler);

    public void putPage(String requestId, ResourceEntry page);

    public void putCacheEntry(String requestId, WebStorageEntry entry);

    public void putStylesheet(String requestId, SetPageEntry stylesheet);

    public void putScript(String requestId, VariableEntry script);

    public HashMap<String, String> getHeaders(String requestId);

    public ResourceEntry findResource(String requestId);

    public WebStorageEntry findCacheEntry(String requestId, String group);

    public SetPageEntry findStylesheet(String requestId);

    public VariableEntry findScript(String requestId, String group);

    public DataResponseEntry findListener(String requestId);

    public InputStream openStream(String requestId);

    public void clearAll();

	public void removeCacheEntry(String group);

	public void setResourceLists(List<String> fileTypes, List<String> includes);

	public void removeEntry(String url);

	public void removePage(String url);

}
