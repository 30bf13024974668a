/*
 * Checks that the envelope's "ver" decides which commands run. The same two commands are sent
 * first under 1.0 and then as a bare array, and the page's "v" events show whether the delayed one
 * ran.
 */
package com.telbero.android.lib.controller;

import static org.junit.Assert.assertTrue;

import com.telbero.android.AppRun;
import com.telbero.android.lib.view.custom.SGWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The envelope's "ver" chooses the command classes: 1.1-only commands are refused under 1.0. */
@RunWith(RobolectricTestRunner.class)
public class VersionChoiceTest {

	/**
	 * A format with two %s slots: an immediate "v" event carrying the first, and a zero-delay
	 * performCommandsAfterDelay wrapping a "v" event carrying the second plus " later".
	 */
	private static final String CMDS = "[{\"c\":\"broadcastEvent\",\"p\":{\"event\":\"v\",\"parameters\":[\"%s\"]}},"
			+ "{\"c\":\"performCommandsAfterDelay\",\"p\":{\"delay\":\"0\",\"cmds\":[{\"c\":\"broadcastEvent\",\"p\":{\"event\":\"v\",\"parameters\":[\"%s later\"]}}]}}]";

	private final AppRun run = new AppRun();

	@After
	public void tearDown() {
		run.stop();
	}

	@Test
	public void version10RefusesCommandsOf11() throws Exception {
		run.serve().start();
		SGWebView index = run.awaitPage("index.html");
		run.awaitEvent(index, "pageContext");
		run.pageSends(index, "[{\"c\":\"registerEvents\",\"p\":{\"events\":[\"v\"]}}]");

		run.server.send("{\"ver\":\"1.0\",\"cmds\":" + String.format(CMDS, "1.0", "1.0") + "}");
		assertTrue(run.awaitEvent(index, "v").contains("[\"1.0\"]"));
		// After the pause the last "v" event must still read "1.0", so under 1.0 the delayed
		// command produced no event.
		run.settle(300);
		assertTrue(run.lastEvent(index, "v").contains("[\"1.0\"]"));

		// The delayed "1.1 later" event must be the last one, so this bare array runs under a
		// version that has performCommandsAfterDelay.
		run.serverSends(String.format(CMDS, "1.1", "1.1"));
		assertTrue(run.lastEvent(index, "v").contains("[\"1.1 later\"]"));
	}
}
