/*
 * Drives the app with AppRun to test presentNotification. A notification page with a 2-second
 * timeout must show the content wrapper and receive viewWillAppear, viewDidAppear and
 * updateTemplateContent carrying notificationParams. After its timeout it gets viewDidDisappear
 * and the wrapper is gone. A second notification with given content and no timeout is loaded from
 * that content and stays.
 */
package com.telbero.android.lib.view.custom;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.telbero.android.AppRun;
import com.telbero.android.app11919.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * presentNotification slides a page (or given content) in, sends its appear events and hides
 * after its timeout.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationLayerTest {

	private final AppRun run = new AppRun();

	@After
	public void tearDown() {
		run.stop();
	}

	@Test
	public void notificationPageSlidesInAndHidesAfterItsTimeout() throws Exception {
		run.serve().start();
		run.awaitPage("index.html");
		run.serverSends("[{\"c\":\"presentNotification\",\"p\":{\"src\":\"sgapi:splash\",\"presentationType\":\"pushTop\","
				+ "\"timeout\":\"2\",\"notificationParams\":{\"text\":\"Sale\"}}}]");
		SGWebView page = run.awaitPage("splash.html");
		// These frames let the slide-in run.
		run.frames(500);
		assertNotNull(wrapper());
		run.awaitEvent(page, "viewWillAppear");
		run.awaitEvent(page, "viewDidAppear");
		String update = run.awaitEvent(page, "updateTemplateContent");
		assertTrue(update, update.contains("Sale"));

		// 2000 ms of frames cover the timeout of "2".
		run.frames(2000);
		run.awaitEvent(page, "viewDidDisappear");
		assertNull(wrapper());

		// one with its content given: loaded with its base URL; with no timeout it stays
		run.serverSends("[{\"c\":\"presentNotification\",\"p\":{\"src\":\"http://localhost:8080/note.html\",\"presentationType\":\"centeredFade\","
				+ "\"content\":\"<script id=\\\"libshopgate\\\" src=\\\"lib.js\\\"></script><p>Shipped</p>\",\"baseUrl\":\"http://localhost:8080/note.html\"}}]");
		SGWebView note = run.awaitPage("note.html");
		// The newest load holds the given content, not a fetch of src.
		assertTrue(run.loads.get(run.loads.size() - 1).data.contains("Shipped"));
		run.awaitEvent(note, "viewDidAppear");
		// 3000 ms is longer than the first notification's timeout, yet this one stays.
		run.frames(3000);
		assertNotNull(wrapper());
	}

	private View wrapper() {
		// The wrapper is present in the decor view only while a notification is shown.
		return run.activity.getWindow().getDecorView().findViewById(R.id.rlContentWrapper);
	}
}
