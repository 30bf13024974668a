package com.telbero.android.lib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telbero.android.AppRun;
import com.telbero.android.lib.view.custom.SGWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A page's sendDataRequest reaches the server as dataRequest and its dataResponse reaches
 * the page; a response with maxAge answers the next request from the cache, unless noCache.
 */
@RunWith(RobolectricTestRunner.class)
public class DataRequestTest {

	private final AppRun run = new AppRun();

	@After
	public void tearDown() {
		run.stop();
	}

	@Test
	public void dataRequestsReachTheServerAndCachedAnswersDoNot() throws Exception {
		run.serve().start();
		SGWebView page = run.awaitPage("index.html");
		String id = page.getWebViewIdString();

		run.pageSends(page, request("1", ""));
		String sent = run.awaitCommand("dataRequest");
		assertTrue(sent, sent.contains("\"serial\":\"" + id + ":1\"") && sent.contains("\"pageId\":\"products\""));
		assertTrue(awaitResponse(page, "1").contains(",200,\"{\\\"products\\\""));

		// the server sends a response with maxAge: it is kept
		run.serverSends("[{\"c\":\"dataResponse\",\"p\":{\"status\":\"200\",\"serial\":\"" + id + ":2\",\"pageId\":\"products\","
				+ "\"body\":\"kept\",\"bodyContentType\":\"text\",\"maxAge\":\"600\"}}]");
		assertEquals("SGEvent.__call(\"dataResponse\",[\"2\",200,\"kept\",\"text\"]);", run.lastEvent(page, "dataResponse"));
		run.server.received.clear();
		run.pageSends(page, request("3", ""));
		run.settle(300);
		assertTrue(run.lastEvent(page, "dataResponse").contains("[\"3\",200,\"kept\",\"text\"]"));
		assertNull(run.server.received.peek());

		// noCache asks the server again
		run.pageSends(page, request("4", ",\"noCache\":\"1\""));
		assertTrue(run.awaitCommand("dataRequest").contains(id + ":4"));
		String fresh = awaitResponse(page, "4");
		assertEquals(fresh, -1, fresh.indexOf("\"kept\""));

		// once its maxAge has passed, a kept response is asked for again
		run.serverSends("[{\"c\":\"dataResponse\",\"p\":{\"status\":\"200\",\"serial\":\"" + id + ":5\",\"pageId\":\"products\","
				+ "\"body\":\"brief\",\"bodyContentType\":\"text\",\"maxAge\":\"1\"}}]");
		Thread.sleep(1100);
		run.pageSends(page, request("6", ""));
		assertTrue(run.awaitCommand("dataRequest").contains(id + ":6"));
	}

	/** Waits for the page's dataResponse event of the given serial. */
	private String awaitResponse(SGWebView page, String serial) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			String event = run.lastEvent(page, "dataResponse");
			if (event != null && event.startsWith("SGEvent.__call(\"dataResponse\",[\"" + serial + "\"")) {
				return event;
			}
			run.settle(20);
		}
		throw new AssertionError("no dataResponse " + serial);
	}

	private static String request(String serial, String more) {
		return "[{\"c\":\"sendDataRequest\",\"p\":{\"src\":\"sgapi:products\",\"serial\":\"" + serial + "\"" + more + "}}]";
	}
}
