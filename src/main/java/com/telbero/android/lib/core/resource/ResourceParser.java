package com.telbero.android.lib.core.resource;

import android.os.Build.VERSION_CODES;
import android.util.Log;

import com.telbero.android.lib.controller.provider.SGContentProvider;
import com.telbero.android.lib.core.ActionDispatcher;
import com.telbero.android.lib.core.cache.sqlite.SqliteWebCache;
import com.telbero.android.lib.core.url.CacheUrlConverter;
import com.telbero.android.lib.core.event.ResourceManager;
import com.telbero.android.lib.core.event.TimedTrackingListener;
import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ResourceParser implements HtmlPatterns, TimedTrackingListener {

	private String tag= getClass().getSimpleName();
	protected String url;
	protected URI pageUri;
	protected String requestId;
	protected String mimeType;
	protected long cacheTime;
	protected ArrayList<String> resources;
	private ResourceManager resourceManager;
	private Map<String, ArrayList<Integer>> requestIndex;
	/**
	 * Synchronized because resolve callbacks may arrive on other threads while parsing still adds
	 * requests.
	 */
	private List<String> pendingRequests = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Standard Constructor for the parser
	 * @param context a context for the parser
	 */
	public ResourceParser(SGActivityAbstract context ) {
		// The manager is built with the singleton SQLite cache of this context, so all parsers
		// share one store.
		this.resourceManager = ActionDispatcher.getResourceManager(context,SqliteWebCache.getInstance(context));
		// pointer to all required data request
		this.requestIndex= new HashMap<String, ArrayList<Integer>>();
		// available data
		this.resources= new ArrayList<String>();
	}

	@Override
	public final void onResult(String key, Object value, long cacheTime) {
		// A null key is ignored entirely and cannot trigger sending.
		if(key != null) {
			// Failed or uncached lookups keep the original URL text in place, but still count as
			// finished below.
			if(value != null && cacheTime>0){
				// Removing the key means a second callback for the same URL finds nothing to
				// rewrite.
				ArrayList<Integer> resource= requestIndex.remove(key);
				if(resource!=null){
					int size=resource.size();
					if(size>1){
						String entry=null, url=null;
						// All slots of one URL hold the same text, so the cache URL is computed
						// once and reused, e.g. three references give one conversion and three
						// replacements.
						for(int i=0;i<size;i++){
							if(entry==null)
								entry= resources.get(resource.get(i));
							if(url==null)
								url= toCacheUrl(entry);
							resources.set(resource.get(i),url);
						}
					}else if(size==1){
						String url= toCacheUrl(resources.get(resource.get(0)));
						resources.set(resource.get(0),url);
					}
				}
			}else
				Log.w(tag, "Not replacing!! Data is null or cacheTime is 0 for requestId : "+key);

			// Only one occurrence is removed, while registerResource adds one per reference, so a
			// URL used twice stays pending after its single callback.
			pendingRequests.remove(key);

			// Sending happens here when the last lookup finishes after endResources has already
			// run.
			if(pendingRequests.isEmpty()){
				sendResources();
			}	
		}
	}

	/**
	 * Joins all collected parts and hands the rewritten content to the
	 * resource manager.
	 */
	private void sendResources() {
		// Parts are joined in list order, which is document order, so indexes must never shift.
		StringBuilder string= new StringBuilder();
		int size= resources.size();
		for(int i=0;i<size;i++){
			string.append(resources.get(i));
		}

		resourceManager.onParsed(requestId,string.toString(),url,mimeType,cacheTime);
	}

	/**
	 * Rewrites a URL to as receipe to get it out of the database.
	 */
	private String toCacheUrl(String url){
		String cacheUrl= url;
		// fonts and svg files are not loaded via the content provider
		if(SGActivityAbstract.isSdkVersionAtLeast(VERSION_CODES.LOLLIPOP)&&
				!url.contains(".woff") && !url.contains(".svg") && !url.contains(".ttf") && !url.contains(".ttc")){
			String authority= SGContentProvider.buildBaseUri(SGActivityAbstract.getAppPackageName());
			String result= CacheUrlConverter.convert(url);
			// If the converter gives null, the original URL is kept.
			if(result!=null)
				cacheUrl= authority+result;
		}

		return cacheUrl;
	}

	@Override
	public final void onPageLoaded(String pageId, String baseUrl, String content, boolean cached) {
		// nothing to do		
	}

	@Override
	public final void onDataResponse(String serial, int status, String body, String contentType) {
		// nothing to do		
	}

	/**
	 * This method starts the process of resolving an url and hands it over
	 * to the resource manager to deliver the best result.
	 */
	protected final void registerResource(String url, int index) {
		// The pending key is the converted URL, so onResult must be called with the same
		// converted form.
		String cacheUrl = CacheUrlConverter.convert(url);
		pendingRequests.add(cacheUrl);

		if(requestIndex.containsKey(cacheUrl)) {
			// Several references to one URL share a single entry and collect all their slot
			// indexes.
			requestIndex.get(cacheUrl).add(index);
		} else { 
			ArrayList<Integer> list= new ArrayList<Integer>();
			list.add(index);
			requestIndex.put(cacheUrl, list);
		}

		// The call may call back into onResult before returning, so the index is recorded
		// first.
		resourceManager.resolveUrl(this, url);
	}

	/**
	 * The parser will not send any results to the resource
	 * manager until all requests are processed.
	 */
	protected final void beginResources() {
		// The placeholder keeps the pending list non-empty while parsing, so early callbacks
		// cannot send a partial document.
		pendingRequests.add("dummyentry");
	}

	/**
	 * Ends the durable parsing process. If there are no other requests in
	 * progress the results will be sent to the resource manager.
	 */
	protected final void endResources() {
		pendingRequests.remove("dummyentry");

		// If every lookup finished during parsing, sending happens here instead.
		if(pendingRequests.isEmpty()){
			sendResources();
		}
	}

	/**
	 * Form-encodes the query of a linked URL; its separators and plus signs keep their meaning.
	 */
	protected static String encodeQuery(String query) throws UnsupportedEncodingException {
		return URLEncoder.encode(query,"utf-8").replace("%3D", "=").replace("%26", "&").replace("%2B", "+");
	}
}
