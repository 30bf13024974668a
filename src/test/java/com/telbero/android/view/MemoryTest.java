/*
 * Fills the main tab and a second tab with pages, sends the trim-memory and low-memory callbacks
 * to the activity, and then presses Back twice. It checks that the main tab comes back to the very
 * same index view that it showed before the memory pressure.
 */
package com.telbero.android.view;

import static org.junit.Assert.assertSame;

import android.content.ComponentCallbacks2;

import com.telbero.android.AppRun;
import com.telbero.android.app11919.R;
import com.telbero.android.lib.view.SGFragment;
import com.telbero.android.lib.view.custom.SGWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Memory pressure: onTrimMemory/onLowMemory go over every stack and keep the pages still in use. */
@RunWith(RobolectricTestRunner.class)
public class MemoryTest {

	private final AppRun run = new AppRun();

	@After
	public void tearDown() {
		run.stop();
	}

	@Test
	public void memoryPressureKeepsThePagesOfTheStacks() throws Exception {
		run.serve().start();
		SGWebView index = run.awaitPage("index.html");
		// Main holds index, splash and menubar; second holds index, splash and menubar as well.
		run.serverSends("[" + open("splash", "main") + "," + open("menubar", "main") + "," + open("index", "second") + ","
				+ open("splash", "second") + "," + open("menubar", "second") + "]");
		SGWebView splash = run.pageView("splash.html");

		// Two trim levels and then onLowMemory, so the kept pages must survive all three calls.
		run.activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
		run.activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
		run.activity.onLowMemory();
		run.pump();

		// the pages under the kept count are shown again when Back comes down to them
		run.activity.onBackPressed();
		run.settle(500);
		run.activity.onBackPressed();
		run.settle(500);
		// assertSame requires the identical view object, not just a page with the same URL.
		assertSame(index, ((SGFragment) run.activity.getSupportFragmentManager().findFragmentById(R.id.flMainContentSmartphone)).getWebView());
	}

	/**
	 * Example: open("splash", "main") yields
	 * {"c":"openPage","p":{"src":"sgapi:splash","targetTab":"main"}}.
	 */
	private static String open(String page, String tab) {
		return "{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:" + page + "\",\"targetTab\":\"" + tab + "\"}}";
	}
}
