/*
 * Checks when stopMonitoringResources runs its onCompletion commands, using a broadcast of ready
 * to the index page as the marker. With envelope version 1.0 the commands follow the load of the
 * monitored page. With 1.1 and a timeout they run once the looper clock passes the timeout,
 * although the page never loads. A second batch with a longer timeout waits for its own page
 * rather than the first batch's timeout.
 */
package com.telbero.android.lib.controller;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telbero.android.AppRun;
import com.telbero.android.lib.view.custom.SGWebView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Resource monitoring runs its onCompletion commands once the pages are loaded, or (1.1) on timeout. */
@RunWith(RobolectricTestRunner.class)
public class ResourceMonitoringTest {

	private final AppRun run = new AppRun();

	@After
	public void tearDown() {
		run.stop();
	}

	@Test
	public void onCompletionRunsWhenThePagesHaveLoadedOrOnTimeout() throws Exception {
		run.serve().start();
		SGWebView index = run.awaitPage("index.html");
		run.awaitEvent(index, "pageContext");
		// Every marker is read from index, so ready is registered there before any batch is sent.
		run.pageSends(index, "[{\"c\":\"registerEvents\",\"p\":{\"events\":[\"ready\"]}}]");

		// 1.0: the monitored page is fetched and loaded, then the commands run
		run.server.send("{\"ver\":\"1.0\",\"cmds\":[{\"c\":\"startMonitoringResources\",\"p\":{}},"
				+ "{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:splash\",\"targetTab\":\"main\"}},"
				+ "{\"c\":\"stopMonitoringResources\",\"p\":{\"onCompletion\":[{\"c\":\"broadcastEvent\",\"p\":{\"event\":\"ready\",\"parameters\":[1]}}]}}]}");
		SGWebView monitored = run.awaitPage("splash.html");
		assertTrue(run.awaitEvent(index, "ready").contains("[1]"));
		// firstScript with an empty text gives the position of the first script sent to the splash
		// view; it must come before the first ready event to index.
		assertTrue("ran before the page had loaded", firstScript(monitored, "") < firstScript(index, "\"ready\""));

		// 1.1: a page that never loads; the commands wait for the timeout
		run.serverSends("[{\"c\":\"startMonitoringResources\",\"p\":{}},"
				+ "{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:nowhere\",\"targetTab\":\"main\"}},"
				+ "{\"c\":\"stopMonitoringResources\",\"p\":{\"timeout\":\"5\",\"onCompletion\":[{\"c\":\"broadcastEvent\",\"p\":{\"event\":\"ready\",\"parameters\":[2]}}]}}]");
		// Each call takes the next getPage command, waiting up to 15 seconds, until the one for
		// nowhere; earlier ones come from pages requested before.
		while (!run.awaitCommand("getPage").contains("nowhere")) {
			// older page requests
		}
		run.settle(300);
		// Only real time has passed since the batch, not its 5-second timeout on the looper clock,
		// so the last ready still carries [1].
		assertTrue(run.lastEvent(index, "ready").contains("[1]"));
		// a second batch waits for a page that comes after the first batch's timeout
		run.serverSends("[{\"c\":\"startMonitoringResources\",\"p\":{}},"
				+ "{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:later\",\"targetTab\":\"main\"}},"
				+ "{\"c\":\"stopMonitoringResources\",\"p\":{\"timeout\":\"60\",\"onCompletion\":[{\"c\":\"broadcastEvent\",\"p\":{\"event\":\"ready\",\"parameters\":[3]}}]}}]");
		// Five seconds passes the first batch's timeout but not the second batch's 60.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(run.awaitEvent(index, "ready").contains("[2]"));
		// Giving the later page its content lets the second batch complete long before its
		// timeout.
		run.serverSends("[{\"c\":\"setPage\",\"p\":{\"pageId\":\"later\",\"content\":\"<html></html>\",\"baseUrl\":\"http://localhost:8080/later.html\"}}]");
		assertTrue(run.lastEvent(index, "ready").contains("[3]"));
	}

	/**
	 * Returns the position in the run's script list, or -1 if none matches; an empty text matches
	 * any script of the view.
	 */
	private int firstScript(SGWebView view, String text) {
		for (int i = 0; i < run.scripts.size(); i++) {
			if (run.scripts.get(i).view == view && run.scripts.get(i).data.contains(text)) {
				return i;
			}
		}
		return -1;
	}
}
