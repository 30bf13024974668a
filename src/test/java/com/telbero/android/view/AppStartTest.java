package com.telbero.android.view;

import static org.junit.Assert.assertTrue;

import com.telbero.android.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the launcher starts the app, it sends appStart and runs the server's answer. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	private final AppRun run = new AppRun();

	@After
	public void tearDown() {
		run.stop();
	}

	@Test
	public void startSendsAppStartAndRunsTheServersCommands() throws Exception {
		run.serve().start();

		String appStart = run.awaitCommand("appStart");
		assertTrue(appStart, appStart.contains("\"appIdentifier\":\"11919\""));
		assertTrue(appStart, appStart.contains("{\"apiKey\":\"testTesttest\",") && appStart.contains("\"codebase\":\"1.1.5\",\"appVersion\":\"1.0\",")
				&& appStart.contains("\"os\":{\"platform\":\"android\",\"version\":\"15\",\"apiLevel\":\"35\"}"));
		// appStart.json opens the index page in the main tab: it is fetched and loaded
		run.awaitCommand("getPage");
		assertTrue(run.awaitPage("index.html") != null);
	}
}
