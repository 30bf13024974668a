/*
 * Declares a keyed store for data responses, resources, web storage, pages and variables, with
 * put, find and remove operations for each kind plus expiry and bulk clearing. Resources are
 * looked up by request id, and their bodies are read through openStream. Web storage is matched by
 * key and tag, and variables by name within a context.
 */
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

    public void clearCaches(boolean clearAll);

    public void putDataResponse(String key, DataResponseEntry entry);

    public void putResource(String key, ResourceEntry entry);

    public void putWebStorage(String key, WebStorageEntry entry);

    public void putPage(String key, SetPageEntry entry);

    public void putVariable(String name, VariableEntry entry);

    /**
     * Returns the variables of one context as a string map, not as VariableEntry objects.
     */
    public HashMap<String, String> getVariables(String context);

    public ResourceEntry findResource(String requestId);

    public WebStorageEntry findWebStorage(String key, String tag);

    public SetPageEntry findPage(String key);

    public VariableEntry findVariable(String name, String context);

    public DataResponseEntry findDataResponse(String key);

    /**
     * Uses the same request id as findResource, but opens the stored content as a stream.
     */
    public InputStream openStream(String requestId);

    public void removeExpired();

	public void removeWebStorage(String key);

	/**
	 * Takes two lists in one call: cache keys and bucket names.
	 */
	public void removeKeysAndBuckets(List<String> cacheKeys, List<String> buckets);

	public void removeVariable(String name);

	public void removePage(String pageId);

}
