package com.telbero.android.lib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.telbero.android.AppRun;
import com.telbero.android.WebEngineShadow;
import com.telbero.android.lib.view.custom.SGWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An sgapi: page is fetched with getPage; its sub-resources (and theirs) are cached and
 * rewritten to the content provider, which answers them; the page is loaded with its baseUrl;
 * within maxAge it comes from the cache without getPage.
 */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	private static final String PROVIDER = "content://com.telbero.android.app11919/provider/http/localhost:8080/";
	private final AppRun run = new AppRun();

	@After
	public void tearDown() {
		run.stop();
	}

	@Test
	public void pagesAreFetchedCachedAndServedByTheProvider() throws Exception {
		// appStart.json opens sgapi:page; page.html links css/sheet.css, which names ../mark.txt
		run.serve(new File("src/test/resources/pages")).start();
		assertTrue(run.awaitCommand("getPage").startsWith("{\"c\":\"getPage\",\"p\":{\"src\":\"page\"}"));
		WebEngineShadow.Call load = lastLoad(run.awaitPage("page.html"));
		assertEquals("http://localhost:8080/page.html", load.url);
		assertEquals("<link rel=\"stylesheet\" href=\"" + PROVIDER + "css/sheet.css\"><p>page</p>\n", load.data);
		assertEquals("p { background: url(" + PROVIDER + "mark.txt); }\n", provider(PROVIDER + "css/sheet.css"));
		assertEquals("mark\n", provider(PROVIDER + "mark.txt"));

		// a page with maxAge is stored; opening it again sends no getPage
		// (a sub-resource that can't be had keeps its URL)
		run.serverSends("[{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:kept\",\"targetTab\":\"main\"}}]");
		assertTrue(run.awaitCommand("getPage").startsWith("{\"c\":\"getPage\",\"p\":{\"src\":\"kept\"}"));
		run.serverSends("[{\"c\":\"setPage\",\"p\":{\"pageId\":\"kept\",\"content\":\"<img src='gone.png'>\","
				+ "\"baseUrl\":\"http://localhost:8080/kept.html\",\"maxAge\":\"600\"}}]");
		SGWebView first = run.awaitPage("kept.html");
		run.loads.clear();
		run.serverSends("[{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:kept\",\"targetTab\":\"main\"}}]");
		SGWebView second = run.awaitPage("kept.html");
		assertNotSame(first, second);
		assertEquals("<img src='http://localhost:8080/gone.png'>", lastLoad(second).data);
		run.settle(300);
		assertTrue(run.server.received.isEmpty());
	}

	@Test
	public void linksResolveAgainstTheirFolderAndThoseThatCannotBeParsedStayAsWritten() throws Exception {
		run.serve(new File("src/test/resources/pages")).start();
		run.awaitPage("page.html");

		// a folder's page; its stylesheet css/odd.css has a url with a space before it; a query with
		// several parameters; a URL the URI class rejects, in a link and in a url(...)
		assertEquals("<img src='http://localhost:8080/dir/gone.png'><img src='a b.png'>"
				+ "<img src='http://localhost:8080/gone.png?a=1&b=x+y'><link href='" + PROVIDER + "css/odd.css'>",
				setPage("dir", "http://localhost:8080/dir/", "<img src='gone.png'><img src='a b.png'>"
						+ "<img src='http://localhost:8080/gone.png?a=1&b=x+y'><link href='/css/odd.css'>"));
		assertEquals("p { background: url( " + PROVIDER + "mark.txt); }\na { background: url(a b.png); }\n"
				+ "b { background: url(" + PROVIDER + "mark.txt%3Fa=1&b=x+y); }\n", provider(PROVIDER + "css/odd.css"));

		// a page URL that the URI class rejects: its links stay as written
		assertEquals("<img src='gone.png'>", setPage("spaced", "http://localhost:8080/my page.html", "<img src='gone.png'>"));
	}

	/** Opens the page, answers its getPage with setPage and returns what the view loads. */
	private String setPage(String id, String baseUrl, String content) throws Exception {
		run.serverSends("[{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:" + id + "\",\"targetTab\":\"main\"}}]");
		while (!run.awaitCommand("getPage").contains(id)) {
			// older page requests
		}
		run.serverSends("[{\"c\":\"setPage\",\"p\":{\"pageId\":\"" + id + "\",\"content\":\"" + content
				+ "\",\"baseUrl\":\"" + baseUrl + "\"}}]");
		return lastLoad(run.awaitPage(baseUrl.replace("http://localhost:8080/", ""))).data;
	}

	private WebEngineShadow.Call lastLoad(SGWebView view) {
		WebEngineShadow.Call found = null;
		for (WebEngineShadow.Call call : run.loads) {
			if (call.view == view && call.data != null) {
				found = call;
			}
		}
		return found;
	}

	/** What the content provider answers for a rewritten URL, as the web view would read it. */
	private String provider(String url) throws Exception {
		InputStream in = run.activity.getContentResolver().openInputStream(Uri.parse(url));
		// Robolectric's pipe is a file, which reads as ended until the provider's writer thread has run
		Thread.sleep(300);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}
}
