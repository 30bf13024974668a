/*
 * Checks four rules the app's protocol and page cache depend on. A request chunk's length counts
 * the body's UTF-8 bytes. A response with a bare status line and headers with no space after the
 * colon is still read. A cache key made from a page's URL matches the key made from the content
 * URL the web view asks for. Cookies persist from one store instance to the next. The tests are
 * independent and share only the BASE prefix.
 */
package com.telbero.android.lib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.telbero.android.AppRun;
import com.telbero.android.lib.controller.provider.SGContentProvider;
import com.telbero.android.lib.core.cookie.SiCookieStore2;
import com.telbero.android.lib.core.http.HttpRequestBuilder;
import com.telbero.android.lib.core.url.CacheUrlConverter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpCookie;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules the protocol and the page cache rest on. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolRulesTest {

	/**
	 * The content-URL prefix for the app's package; key() strips it and both expected URLs begin
	 * with it.
	 */
	private static final String BASE = SGContentProvider.buildBaseUri("com.telbero.android.app11919");

	@Test
	public void aChunkCountsTheBodysUtf8Bytes() {
		// The size line is hex, so the 19-byte body is announced as 13, followed by CRLF, the body
		// and a closing CRLF.
		String chunk = HttpRequestBuilder.buildChunk("h", "/api/", null, "{\"q\":\"Grüße €\"}", 1, 0, false,
				Collections.<HttpCookie>emptyList());
		// 16 characters: 13 ASCII, ü and ß two bytes each, € three: 19 bytes
		assertEquals("13\r\n{\"q\":\"Grüße €\"}\r\n", chunk);
	}

	@Test
	public void aStatusLineWithoutReasonAndHeadersWithoutBlankAreRead() throws Exception {
		AppRun run = new AppRun();
		// The server takes the app's port before the app starts, so the app's connections land
		// here; the 15-second accept timeout makes the test fail rather than hang if the app never
		// connects.
		try (ServerSocket server = new ServerSocket(AppRun.PORT)) {
			server.setSoTimeout(15000);
			run.start();
			Socket app;
			BufferedReader in;
			do {
				// the app's error reports come here too
				app = server.accept();
				in = new BufferedReader(new InputStreamReader(app.getInputStream(), StandardCharsets.UTF_8));
			} while (!"POST /api/ HTTP/1.1".equals(in.readLine()));
			// In chunked encoding a size line of "0" marks the last chunk, so the loop stops
			// reading there.
			for (String line = in.readLine(); line != null && !line.equals("0"); line = in.readLine()) {
				// the app's first request, up to its last chunk
			}
			// The body is pure ASCII, so length() equals its byte count and can serve as the chunk
			// size.
			String open = "{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"openPageExtern\",\"p\":{\"src\":\"http://localhost/x\"}}]}";
			// The status line "200" has no reason phrase and each header has no space after its
			// colon, which is the form under test.
			app.getOutputStream().write(("HTTP/1.1 200\r\nx-telbero-api:brofist\r\nset-cookie:s=1\r\n\r\n"
					+ Integer.toHexString(open.length()) + "\r\n" + open + "\r\n").getBytes(StandardCharsets.UTF_8));
			run.settle(1000);
			// openPageExtern launches an activity whose data is the command's src.
			assertEquals("http://localhost/x", shadowOf(run.activity).getNextStartedActivity().getDataString());
			// A fresh store built from the activity still returns s=1 for the API URL, so the
			// cookie from set-cookie was persisted.
			assertEquals("1", new SiCookieStore2(run.activity).get(new URI("http://localhost:8080/api/")).get(0).getValue());
		} finally {
			run.stop();
		}
	}

	@Test
	public void theProviderFindsAResourceUnderTheKeyItWasStoredWith() {
		// In the first case the page URL has a dot segment, a space, a query and a fragment that
		// the content URL gives encoded and resolved; in the second the content URL carries a "./"
		// that the page URL lacks.
		String[][] cases = {
				// what a page names, and the content URL the web view asks the provider for
				{"http://h:8080/d/../a b.css?v=1#top", BASE + "http/h:8080/a%20b.css%3Fv=1%23top"},
				{"https://h/img/x.png", BASE + "https/h/img/./x.png"},
		};
		for (String[] c : cases) {
			String stored = key(BASE + CacheUrlConverter.convert(c[0]));
			// c[0] is the assertion message, so a failure shows which case broke.
			assertEquals(c[0], stored, key(Uri.parse(c[1]).toString()));
		}
	}

	private static String key(String contentUrl) {
		// Normalizes the URL, strips the first match of BASE, then turns the remaining path into
		// the cache key.
		return CacheUrlConverter.toCacheKey(CacheUrlConverter.normalizeUrl(contentUrl).replaceFirst(BASE, ""));
	}

	@Test
	public void cookiesOutliveTheStoreThatKeptThem() throws Exception {
		URI api = new URI("http://localhost:8080/api/");
		// Each step uses a new store, so each read shows what was persisted rather than what one
		// instance held.
		new SiCookieStore2(RuntimeEnvironment.getApplication()).add(api, HttpCookie.parse("set-cookie: a=1; Max-Age=600").get(0));
		assertEquals("1", new SiCookieStore2(RuntimeEnvironment.getApplication()).get(api).get(0).getValue());

		// Re-adding the same cookie with Max-Age=0 removes it, and the next store finds nothing.
		new SiCookieStore2(RuntimeEnvironment.getApplication()).add(api, HttpCookie.parse("set-cookie: a=1; Max-Age=0").get(0));
		assertTrue(new SiCookieStore2(RuntimeEnvironment.getApplication()).get(api).isEmpty());
	}
}
