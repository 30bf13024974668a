package com.telbero.android.lib.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.telbero.android.AppRun;
import com.telbero.android.lib.ViewResIds;
import com.telbero.android.lib.view.custom.SGWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The page ↔ app bridge, from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class PageBridgeTest {

	private final AppRun run = new AppRun();

	@After
	public void tearDown() {
		run.stop();
	}

	@Test
	public void pagesAndAppTalkBothWays() throws Exception {
		run.serve().start();
		SGWebView index = run.awaitPage("index.html");
		SGWebView menu = run.awaitPage("menubar.html");
		SGWebView splash = run.pageView("defaultsplashscreen.html");

		// the page check passed: pageContext arrives; the page's onload showed it and hid the loading view
		String context = run.awaitEvent(index, "pageContext");
		// The context names the page's source and its tab.
		assertTrue(context, context.contains("\"src\":\"sgapi:index\"") && context.contains("\"tab\":\"main\""));
		assertEquals(View.VISIBLE, index.getVisibility());
		assertEquals(View.GONE, loadingView(index).getVisibility());

		// registerEvents from two pages; a broadcast from a page reaches both and not the splash page;
		// an unknown command is logged and the next one still runs
		run.pageSends(index, "[{\"c\":\"registerEvents\",\"p\":{\"events\":[\"cartChanged\",\"applicationDidEnterBackground\",\"applicationWillEnterForeground\"]}}]");
		run.pageSends(menu, "[{\"c\":\"registerEvents\",\"p\":{\"events\":[\"cartChanged\"]}}]");
		// The unknown command comes first in the same envelope, so the broadcast shows the batch
		// goes on after it.
		run.pageSends(index, "[{\"c\":\"noSuchCommand\",\"p\":{}},{\"c\":\"broadcastEvent\",\"p\":{\"event\":\"cartChanged\",\"parameters\":[3]}}]");
		assertTrue(run.awaitEvent(index, "cartChanged").contains("SGEvent.__call(\"cartChanged\",[3])"));
		assertTrue(run.awaitEvent(menu, "cartChanged").contains("SGEvent.__call(\"cartChanged\",[3])"));
		// The splash page never registered, so it gets no broadcast.
		assertNull(run.lastEvent(splash, "cartChanged"));
		assertTrue(logged("noSuchCommand"));

		// the same from the server
		run.serverSends("[{\"c\":\"broadcastEvent\",\"p\":{\"event\":\"cartChanged\",\"parameters\":[5]}}]");
		assertTrue(run.lastEvent(index, "cartChanged").contains("[5]"));
		assertTrue(run.lastEvent(menu, "cartChanged").contains("[5]"));
		assertNull(run.lastEvent(splash, "cartChanged"));
		// The menu registered only cartChanged, so it hears neither lifecycle event.
		assertNull(run.lastEvent(menu, "applicationDidEnterBackground"));

		// the app leaves and returns: the registered page hears it, with the seconds away
		run.controller.pause().stop();
		run.awaitEvent(index, "applicationDidEnterBackground");
		// More than a second away, so the seconds reported are at least 1.
		Thread.sleep(1100);
		run.controller.restart().resume();
		String back = run.awaitEvent(index, "applicationWillEnterForeground");
		// The seconds away must be a single digit from 1 to 9, never 0.
		assertTrue(back, back.matches(".*applicationWillEnterForeground\",\\[[1-9]\\].*"));
		assertNull(run.lastEvent(menu, "applicationDidEnterBackground"));

		// an sgapi: link opens that page in the view's tab
		AppRun.client(index).shouldOverrideUrlLoading(index, "sgapi:splash");
		SGWebView opened = run.awaitPage("splash.html");
		String openedContext = run.awaitEvent(opened, "pageContext");
		assertTrue(openedContext, openedContext.contains("\"type\":\"content\"") && openedContext.contains("\"tab\":\"main\""));
	}

	private static View loadingView(View page) {
		// Walks up from the page, since the loading view is found by id around it, not inside it.
		for (View v = page; v != null; v = (View) v.getParent()) {
			View found = v.findViewById(ViewResIds.rlLoadingWrapper);
			if (found != null) {
				return found;
			}
		}
		throw new AssertionError("no loading view around the page");
	}

	private static boolean logged(String text) {
		// Any log message containing the text counts, whatever its tag or level.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg != null && item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

}
