package com.telbero.android.lib.core;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.wallet.Address;
import com.telbero.android.lib.controller.CommandBridge;
import com.telbero.android.lib.controller.provider.SGContentProvider;
import com.telbero.android.lib.core.cache.DataResponseEntry;
import com.telbero.android.lib.core.cache.ResourceEntry;
import com.telbero.android.lib.core.cache.SetPageEntry;
import com.telbero.android.lib.core.cache.sqlite.SqliteWebCache;
import com.telbero.android.lib.core.event.CancellableTask;
import com.telbero.android.lib.core.event.ContentType;
import com.telbero.android.lib.core.event.ResourceCache;
import com.telbero.android.lib.core.event.ResourceManager;
import com.telbero.android.lib.core.event.TrackingListener;
import com.telbero.android.lib.core.http.QueuedRequest;
import com.telbero.android.lib.core.http.SocketClient;
import com.telbero.android.lib.core.resource.CssResourceParser;
import com.telbero.android.lib.core.resource.HtmlResourceParser;
import com.telbero.android.lib.core.url.CacheUrlConverter;
import com.telbero.android.lib.model.commands.server.SGCommandsJson;
import com.telbero.android.lib.model.commands.server.SGServerCommand;
import com.telbero.android.lib.model.commands.server.SGappStart;
import com.telbero.android.lib.model.commands.server.SGdataRequest;
import com.telbero.android.lib.model.commands.server.SGgetPage;
import com.telbero.android.lib.model.commands.server.SGgoogleWalletFullWalletResponse;
import com.telbero.android.lib.model.commands.server.SGgoogleWalletUpdate;
import com.telbero.android.lib.model.commands.server.SGlocationServiceStatusDidChange;
import com.telbero.android.lib.model.commands.server.SGopenPushNotification;
import com.telbero.android.lib.model.commands.server.SGsetLocation;
import com.telbero.android.lib.model.commands.server.SGsetPushToken;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Process-wide ResourceManager. It sends the server commands through the SocketClient, hands the
 * server's messages to the CommandBridge, caches pages and data responses, and fetches and caches
 * the sub-resources of pages. Pages, parsers and fetch results are handled on the UI thread; only
 * the fetches run on other threads.
 */
public final class ActionDispatcher implements ResourceManager {

	/**
	 * One instance per process. It is created and swapped only in obtain.
	 */
	private static ActionDispatcher instance;
	/**
	 * Static and replaced by every getter given a non-null activity, so the last caller's activity
	 * is used for all commands and parsers.
	 */
	private static SGActivityAbstract activity;
	/** How long a fetched sub-resource stays in the cache. */
	private static final long RESOURCE_MAX_AGE_MILLIS = 24L * 60L * 60L * 1000L;
	private static final int FETCH_TIMEOUT_MILLIS = 15000;
	private String logTag = getClass().getSimpleName();
	private ResourceCache cache;
	/**
	 * Fetch results are posted here, so the maps below are only read and changed on the main
	 * thread.
	 */
	private Handler uiHandler = new Handler(Looper.getMainLooper());
	/**
	 * At most four fetches run at once; further ones wait in the pool's queue.
	 */
	private ExecutorService fetchers = Executors.newFixedThreadPool(4);
	/** Requested pages by page id; the listeners wait for the setPage answer. */
	private Map<String, CacheEntry> pages = new HashMap<String, CacheEntry>();
	/** Buckets of the pages being parsed, by page id. */
	private Map<String, String> buckets = new HashMap<String, String>();
	/**
	 * Sub-resources being fetched, by URL. Name is the provider path, group the cache key, the
	 * listeners are the waiting parsers and the validity is the current fetch.
	 */
	private Map<String, CacheEntry> resources = new HashMap<String, CacheEntry>();
	/** Fetched stylesheets being parsed, by cache key. */
	private Map<String, CacheEntry> stylesheets = new HashMap<String, CacheEntry>();

	private ActionDispatcher() {
	}

	/**
	 * All getters return the one instance. A non-null activity replaces the stored one, a non-null
	 * cache the stored cache.
	 */
	private static synchronized ActionDispatcher obtain(SGActivityAbstract sgActivity, ResourceCache resourceCache) {
		if (sgActivity != null) {
			activity = sgActivity;
		}
		// Synchronized, so two first callers on different threads still get one instance.
		if (instance == null) {
			instance = new ActionDispatcher();
		}
		if (resourceCache != null) {
			instance.cache = resourceCache;
		}
		return instance;
	}

	public static ResourceManager create(SGActivityAbstract activity) {
		return obtain(activity, null);
	}

	public static ResourceManager createResourceManager(SGActivityAbstract activity, ResourceCache cache) {
		return obtain(activity, cache);
	}

	public static ResourceManager getResourceManager(SGActivityAbstract activity) {
		return obtain(activity, null);
	}

	public static ResourceManager getResourceManager(SGActivityAbstract activity, ResourceCache cache) {
		return obtain(activity, cache);
	}

	public static ActionDispatcher getInstance(SGActivityAbstract activity) {
		return obtain(activity, null);
	}

	private ResourceCache cache() {
		// Without a cache passed in, the SQLite cache of the stored activity is used. A cache
		// passed in later replaces it.
		if (cache == null) {
			cache = SqliteWebCache.getInstance(activity);
		}
		return cache;
	}

	/**
	 * Sends one server command in a request body of its own.
	 */
	private void send(SGServerCommand command) {
		// Each command goes out in a body of its own, never batched with others.
		SGCommandsJson body = new SGCommandsJson(activity);
		body.addSGCommand(command);
		SocketClient.getInstance(activity).send(new QueuedRequest(command.getCallName(), body));
	}

	// WalletCallback: the arguments are passed on by position

	@Override
	public void sendAppStart(TrackingListener listener, String apiUrl, String versionName) {
		send(new SGappStart(activity, SGActivityAbstract.getApiKey(), SGActivityAbstract.getAppIdentifier(),
				versionName, SGActivityAbstract.getCodeBase()));
	}

	@Override
	public void sendPushToken(TrackingListener listener, String apiUrl, String pushToken) {
		send(new SGsetPushToken(pushToken));
	}

	@Override
	public void sendOpenPushNotification(TrackingListener listener, String apiUrl, String notificationId) {
		send(new SGopenPushNotification(notificationId));
	}

	@Override
	public void sendLocation(TrackingListener listener, String apiUrl, boolean valid, double longitude,
			double latitude, float accuracy) {
		send(new SGsetLocation(valid, longitude, latitude, accuracy));
	}

	@Override
	public void sendLocationServiceStatus(TrackingListener listener, String apiUrl, boolean enabled) {
		send(new SGlocationServiceStatusDidChange(enabled));
	}

	@Override
	public void sendWalletUpdate(TrackingListener listener, String apiUrl, String mail, Address shippingAddress,
			Address billingAddress, String[] paymentDescriptions, String googleTransactionId) {
		send(new SGgoogleWalletUpdate(mail, shippingAddress, billingAddress, paymentDescriptions, googleTransactionId));
	}

	@Override
	public void sendFullWalletResponse(TrackingListener listener, String apiUrl, String pan, String cvn, int expMonth,
			int expYear) {
		send(new SGgoogleWalletFullWalletResponse(pan, cvn, expMonth, expYear));
	}

	// messages of the server

	@Override
	public void setPerRequestMode(boolean perRequest) {
		// false while the socket streams ("brofist"), true in per-request mode; nothing here
		// depends on it
	}

	/**
	 * A message of the server (UI thread): its commands are run by the CommandBridge.
	 */
	@Override
	public void onJson(String url, JSONObject jsonObject, long cacheTime) {
		CommandBridge.getInstance(activity).onResult(url, jsonObject, cacheTime);
	}

	// pages

	/**
	 * A cached page goes to the listener at once; else the listener waits for the server's setPage.
	 */
	@Override
	public void requestPage(TrackingListener listener, String apiUrl, String pageId) {
		// The "sg_page:" prefix must match the key used by putPage in onParsed, or stored pages
		// are never found.
		SetPageEntry found = cache().findPage("sg_page:" + pageId);
		if (found != null) {
			listener.onPageLoaded(pageId, found.baseUrl, found.content, true);
		} else {
			// Listeners of the same page share one entry. A getPage is still sent for every
			// request.
			CacheEntry page = pages.get(pageId);
			if (page == null) {
				page = new CacheEntry(pageId, apiUrl, null);
				pages.put(pageId, page);
			}
			page.addListener(listener);
			send(new SGgetPage(pageId));
		}
	}

	/**
	 * The server's setPage: the page's sub-resources are cached before it is delivered in
	 * onParsed.
	 */
	@Override
	public void onSetPage(String pageId, String baseUrl, String content, String bucket, long maxAgeSeconds) {
		// Kept until onParsed stores the page. A null bucket is stored as "".
		buckets.put(pageId, bucket != null ? bucket : "");
		new HtmlResourceParser(activity).parse(content, baseUrl, pageId, "text/html", maxAgeSeconds);
	}

	/**
	 * A parser is done: a stylesheet is stored for the parsers that wait for it, a page is stored
	 * and delivered to its listeners.
	 */
	@Override
	public void onParsed(String requestId, String data, String url, String mimeType, long cacheTime) {
		// Pages and stylesheets both end here. A stylesheet's requestId is its cache key (group),
		// so a page id never matches here unless it equals such a key.
		if (stylesheets.containsKey(requestId)) {
			stylesheets.remove(requestId);
			onBytes(url, data.getBytes(StandardCharsets.UTF_8), cacheTime);
			return;
		}
		String bucket = buckets.remove(requestId);
		// With cacheTime 0 or less the page is still delivered but not stored.
		if (cacheTime > 0) {
			cache().putPage("sg_page:" + requestId,
					new SetPageEntry(data, url, bucket != null ? bucket : "", cacheTime));
		}
		// Removed before dispatch, so each listener gets the page once.
		CacheEntry page = pages.remove(requestId);
		if (page != null) {
			page.dispatchPage(requestId, url, data, false);
		} else {
			Log.w(logTag, "onParsed/nobody waits for page " + requestId);
		}
	}

	// sub-resources

	/**
	 * Calls parser.onResult(provider path, data, validity) once, with null data when the
	 * resource could not be had or the cache is off. A cached resource is answered at once, else it
	 * is fetched.
	 */
	@Override
	public String resolveUrl(TrackingListener parser, String url) {
		String path = CacheUrlConverter.convert(url);
		String base = SGContentProvider.buildBaseUri(SGActivityAbstract.getAppPackageName());
		String key = CacheUrlConverter.toCacheKey(CacheUrlConverter.normalizeUrl(base + path).replaceFirst(base, ""));
		ResourceEntry found = cache().findResource(key);
		if (found != null) {
			// The answer can come before resolveUrl returns, so parsers must be ready for it
			// inside this call.
			parser.onResult(path, found.data, found.validUntil);
		} else if (activity.isIgnoreCacheEnabled()) {
			// nothing is stored, so the page keeps the original URL
			parser.onResult(path, null, 0L);
		} else if (resources.containsKey(url)) {
			resources.get(url).addListener(parser);
		} else {
			Fetch fetch = new Fetch(url);
			// The Fetch is the entry's validity, so clear() and retry can reach the fetch that
			// runs.
			CacheEntry resource = new CacheEntry(url, path, null, key, fetch);
			resource.addListener(parser);
			resources.put(url, resource);
			fetchers.execute(fetch);
		}
		return path;
	}

	/**
	 * A sub-resource has arrived: it is stored and handed to the parsers that wait for it.
	 */
	@Override
	public void onBytes(String url, byte[] data, long cacheTime) {
		// Removed first, so a second result for the same URL finds nothing and is ignored.
		CacheEntry resource = resources.remove(url);
		if (resource != null) {
			// The entry leaves the retry bookkeeping once it has data.
			RetryManager.getInstance(activity).removeRequest(resource);
			cache().putResource(resource.getGroup(), new ResourceEntry(data, cacheTime));
			resource.dispatchResult(resource.getName(), data, cacheTime);
		}
	}

	/**
	 * A fetched stylesheet has its own url(...) references cached first; a blank one is stored as it
	 * is, as the CSS parser never finishes on blank content.
	 */
	private void parseStylesheet(String url, byte[] data, long cacheTime) {
		// Null when the entry was cleared meanwhile. onBytes then drops the data as well.
		CacheEntry resource = resources.get(url);
		String css = new String(data, StandardCharsets.UTF_8);
		if (resource == null || css.trim().length() == 0) {
			onBytes(url, data, cacheTime);
		} else {
			// Kept by group because the CSS parser reports that key back as requestId in onParsed.
			stylesheets.put(resource.getGroup(), resource);
			new CssResourceParser(activity).parse(css, url, resource.getGroup(), "text/css", cacheTime);
		}
	}

	/**
	 * A fetch failed: the RetryManager fetches it again later (retry), or the waiting parsers
	 * get null.
	 */
	@Override
	public void onError(String url, int responseCode, String reason) {
		Log.w(logTag, "onError/" + url + ": " + responseCode + " " + reason);
		// A URL no longer held (cleared or answered) is only logged.
		CacheEntry resource = resources.get(url);
		if (resource != null
				&& !RetryManager.getInstance(activity).canAutoRetry(responseCode, resource, SystemClock.elapsedRealtime())) {
			resources.remove(url);
			RetryManager.getInstance(activity).removeRequest(resource);
			resource.dispatchResult(resource.getName(), null, 0L);
		}
	}

	@Override
	public void onContent(String requestId, String mimeType, long cacheTime, ContentType contentType) {
		// nothing reports typed content to the dispatcher
	}

	// data requests

	/**
	 * A cached data response goes to the listener at once, unless noCache; else dataRequest is sent.
	 */
	@Override
	public void requestData(TrackingListener listener, boolean noCache, String apiUrl, String serial, String src,
			String body, String contentType) {
		// noCache skips the lookup. The answer to dataRequest does not come back through this
		// method.
		DataResponseEntry found = noCache ? null : cache().findDataResponse("sg_data:" + src);
		if (found != null) {
			listener.onDataResponse(serial, found.status, found.body, found.contentType);
		} else {
			send(new SGdataRequest(serial, src, body, contentType));
		}
	}

	/**
	 * Caches a data response that has a max age.
	 */
	@Override
	public void saveDataResponse(int status, String pageId, String serial, String body, String contentType,
			String bucket, long maxAgeSeconds) {
		// Stored under "sg_data:" plus the page id. A max age of 0 or less stores nothing.
		if (maxAgeSeconds > 0) {
			cache().putDataResponse("sg_data:" + pageId, new DataResponseEntry(orEmpty(serial), status,
					orEmpty(body), orEmpty(contentType), orEmpty(bucket), maxAgeSeconds));
		}
	}

	// retries

	/**
	 * Fetches a held sub-resource again after the delay, unless it was dropped meanwhile.
	 */
	@Override
	public void retry(final CacheEntry resource, int delayMillis) {
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Identity check: the entry was removed or replaced by clear, onBytes or onError
				// meanwhile, so no fetch is made.
				if (resources.get(resource.getKey()) == resource) {
					Fetch fetch = new Fetch(resource.getKey());
					// The new fetch becomes the validity, so clear() cancels this one and not the
					// earlier one.
					resource.setValidity(fetch);
					fetchers.execute(fetch);
				}
			}
		}, delayMillis);
	}

	@Override
	public void retryAll(Collection<CacheEntry> resourceList, int delayMillis) {
		// a copy, as the caller clears its collection right after
		for (CacheEntry resource : new ArrayList<CacheEntry>(resourceList)) {
			retry(resource, delayMillis);
		}
	}

	/**
	 * Drops the waiting listeners and parsers, which hold the dying activity's views, and cancels the
	 * running fetches.
	 */
	@Override
	public void clear() {
		for (CacheEntry resource : resources.values()) {
			// cancel only keeps the result from being posted. The HTTP request runs on to its end.
			resource.getValidity().cancel();
		}
		resources.clear();
		stylesheets.clear();
		pages.clear();
		buckets.clear();
	}

	private static String orEmpty(String value) {
		return value != null ? value : "";
	}

	/**
	 * One GET of a sub-resource, off the UI thread; the result goes back to the UI thread.
	 */
	private final class Fetch implements Runnable, CancellableTask {

		private final String url;
		/**
		 * Written by cancel on the main thread and read on a pool thread.
		 */
		private volatile boolean cancelled;
		private long startTime;

		Fetch(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			start();
			int status = 0;
			String reason = null;
			byte[] data = null;
			boolean stylesheet = false;
			HttpURLConnection connection = null;
			try {
				connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(FETCH_TIMEOUT_MILLIS);
				connection.setReadTimeout(FETCH_TIMEOUT_MILLIS);
				status = connection.getResponseCode();
				reason = connection.getResponseMessage();
				// Any status outside 2xx leaves data null, which ends in onError with that status.
				if (status >= 200 && status < 300) {
					InputStream in = connection.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[8192];
					for (int count = in.read(buffer); count != -1; count = in.read(buffer)) {
						out.write(buffer, 0, count);
					}
					in.close();
					data = out.toByteArray();
					String type = connection.getContentType();
					// A stylesheet is known by a content type containing "css" or by a path ending
					// in ".css".
					stylesheet = (type != null && type.contains("css")) || connection.getURL().getPath().endsWith(".css");
				}
			} catch (Exception e) {
				// status 0: no answer, which is not retried
				reason = e.toString();
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
			final int finalStatus = status;
			final String finalReason = reason;
			final byte[] finalData = data;
			final boolean finalStylesheet = stylesheet;
			// Checked only here. A fetch cancelled after this point still posts its result.
			if (!cancelled) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						if (finalData == null) {
							onError(url, finalStatus, finalReason);
						} else if (finalStylesheet) {
							// Resources keep 24 h: 24 * 60 * 60 * 1000 = 86,400,000 ms is passed
							// as cacheTime.
							parseStylesheet(url, finalData, RESOURCE_MAX_AGE_MILLIS);
						} else {
							onBytes(url, finalData, RESOURCE_MAX_AGE_MILLIS);
						}
					}
				});
			}
		}

		@Override
		public void start() {
			startTime = System.currentTimeMillis();
		}

		@Override
		public void cancel() {
			cancelled = true;
		}

		@Override
		public long getDuration() {
			return System.currentTimeMillis() - startTime;
		}
	}
}
