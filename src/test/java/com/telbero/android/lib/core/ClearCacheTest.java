/*
 * Fills the app's cache through commands and checks what each form of clearCache removes. The
 * entries are a stored page, a data response, a web storage entry and the page's stylesheet, all
 * read back through the ResourceCache that SqliteWebCache returns.
 */
package com.telbero.android.lib.core;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.telbero.android.AppRun;
import com.telbero.android.lib.core.cache.sqlite.SqliteWebCache;
import com.telbero.android.lib.core.event.ResourceCache;
import com.telbero.android.lib.core.url.CacheUrlConverter;
import com.telbero.android.lib.view.custom.SGWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** clearCache 1.1 removes the keys given, skipping blank ones; clearCache 1.0 empties the caches. */
@RunWith(RobolectricTestRunner.class)
public class ClearCacheTest {

	private final AppRun run = new AppRun();

	@After
	public void tearDown() {
		run.stop();
	}

	@Test
	public void clearCacheRemovesTheKeysGivenThenAll() throws Exception {
		run.serve().start();
		SGWebView page = run.awaitPage("index.html");
		// The page is found afterwards under sg_page:kept and the response under sg_data:products.
		// The response's serial is the view's id, a colon and 1.
		run.serverSends("[{\"c\":\"setPage\",\"p\":{\"pageId\":\"kept\",\"content\":\"<p>kept</p>\","
				+ "\"baseUrl\":\"http://localhost:8080/kept.html\",\"maxAge\":\"600\"}},"
				+ "{\"c\":\"dataResponse\",\"p\":{\"status\":\"200\",\"serial\":\"" + page.getWebViewIdString() + ":1\","
				+ "\"pageId\":\"products\",\"body\":\"[]\",\"bodyContentType\":\"application/json\",\"maxAge\":\"600\"}}]");
		run.pageSends(page, "[{\"c\":\"setWebStorageEntry\",\"p\":{\"name\":\"cart\",\"value\":1}}]");
		ResourceCache cache = SqliteWebCache.getInstance(null);
		// The stylesheet's key is derived from its URL in two steps, convert and then toCacheKey.
		String css = CacheUrlConverter.toCacheKey(CacheUrlConverter.convert("http://localhost:8080/style.css"));
		assertNotNull(cache.findPage("sg_page:kept"));
		assertNotNull(cache.findWebStorage("cart", "1"));
		assertNotNull(cache.findResource(css));

		// a blank key among them is skipped
		run.serverSends("[{\"c\":\"clearCache\",\"p\":{\"keys\":[\"kept\",\"\",\"cart\"]}}]");
		// "kept" removes the page and "cart" the storage entry. The products response and the
		// stylesheet, whose keys were not named, stay.
		assertNull(cache.findPage("sg_page:kept"));
		assertNull(cache.findWebStorage("cart", "1"));
		assertNotNull(cache.findDataResponse("sg_data:products"));
		assertNotNull(cache.findResource(css));

		// A 1.0 envelope with empty parameters then removes the data response and the stylesheet
		// that the 1.1 call left.
		run.server.send("{\"ver\":\"1.0\",\"cmds\":[{\"c\":\"clearCache\",\"p\":{}}]}");
		run.settle(300);
		assertNull(cache.findDataResponse("sg_data:products"));
		assertNull(cache.findResource(css));
	}
}
