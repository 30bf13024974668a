package com.telbero.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.telbero.android.AppRun;
import com.telbero.android.lib.controller.ActivityLifecycleTracker;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** On a large screen the launcher starts the tablet screen, which tells the server it is a tablet; a new screen leaves no callback of the old one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class TabletStartTest {

	private final AppRun run = new AppRun();
	private ActivityController<SGActivityTablet> tablet;

	@After
	public void tearDown() {
		if (tablet != null) {
			// Pauses, stops and destroys the screen in the order Android would, and does so before
			// the server stops.
			tablet.pause().stop().destroy();
		}
		run.stop();
	}

	@Test
	public void aLargeScreenStartsTheTabletScreen() throws Exception {
		run.serve();
		Intent intent = AppRun.launch();
		// Under the xlarge qualifier, the launcher intent must already name the tablet class.
		assertEquals(SGActivityTablet.class.getName(), intent.getComponent().getClassName());

		tablet = Robolectric.buildActivity(SGActivityTablet.class, intent).setup();
		String appStart = run.awaitCommand("appStart");
		assertTrue(appStart, appStart.contains("\"type\":\"tablet\""));
		run.awaitPage("index.html");

		// a rotation makes a new screen; the application keeps no callback of the old one
		tablet.recreate();
		int trackers = 0;
		// Reads the application's private callback list by reflection and counts the trackers in
		// it.
		for (Object callback : (List<?>) ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "mActivityLifecycleCallbacks")) {
			trackers += callback instanceof ActivityLifecycleTracker ? 1 : 0;
		}
		// Exactly one means the destroyed screen's tracker was removed and only the new screen's
		// remains.
		assertEquals(1, trackers);
	}
}
