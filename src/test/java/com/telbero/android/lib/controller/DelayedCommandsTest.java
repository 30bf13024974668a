/*
 * Sends performCommandsAfterDelay from the server with delays of 0 and 5, and checks when the
 * inner broadcastEvent reaches the index page. The main looper's clock is moved by hand to step
 * around the 5-second mark.
 */
package com.telbero.android.lib.controller;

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

/** performCommandsAfterDelay runs its commands after the delay, at once for 0. */
@RunWith(RobolectricTestRunner.class)
public class DelayedCommandsTest {

	private final AppRun run = new AppRun();

	@After
	public void tearDown() {
		run.stop();
	}

	@Test
	public void commandsRunAfterTheDelay() throws Exception {
		run.serve().start();
		SGWebView index = run.awaitPage("index.html");
		// Waiting for pageContext means the page check has passed, so later events to this page
		// are no longer held back.
		run.awaitEvent(index, "pageContext");
		run.pageSends(index, "[{\"c\":\"registerEvents\",\"p\":{\"events\":[\"later\"]}}]");

		run.serverSends("[{\"c\":\"performCommandsAfterDelay\",\"p\":{\"delay\":\"0\",\"cmds\":[{\"c\":\"broadcastEvent\",\"p\":{\"event\":\"later\",\"parameters\":[0]}}]}}]");
		assertTrue(run.lastEvent(index, "later").contains("[0]"));

		run.serverSends("[{\"c\":\"performCommandsAfterDelay\",\"p\":{\"delay\":\"5\",\"cmds\":[{\"c\":\"broadcastEvent\",\"p\":{\"event\":\"later\",\"parameters\":[1]}}]}}]");
		// Four seconds on the looper clock is short of the 5-second delay, so the latest later
		// event must still be the one carrying [0].
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		run.pump();
		assertTrue(run.lastEvent(index, "later").contains("[0]"));
		// This brings the clock to 5.5 s in total, past the delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertTrue(run.awaitEvent(index, "later").contains("[1]"));
	}
}
