package com.telbero.android.lib.view.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.telbero.android.AppRun;
import com.telbero.android.app11919.R;
import com.telbero.android.lib.view.custom.container.SGNavigationBarContainer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * setNavigationBar puts the bar's page above the content; show/hide; setNavigationBarParams
 * and a pushed page reach the bar as updateNavigationBar; the bar's back button pops the page.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationBarTest {

	private final AppRun run = new AppRun();

	@After
	public void tearDown() {
		run.stop();
	}

	@Test
	public void barLoadsShowsHidesUpdatesAndPops() throws Exception {
		run.serve().start();
		SGWebView home = run.awaitPage("index.html");

		run.serverSends("[{\"c\":\"setNavigationBar\",\"p\":{\"src\":\"sgapi:splash\",\"targetTab\":\"main\"}}]");
		ViewGroup barFrame = (ViewGroup) run.activity.findViewById(R.id.flNavigationBarSmartphone);
		SGNavigationBarContainer bar = (SGNavigationBarContainer) barFrame.getChildAt(0);
		SGWebView barView = bar.getWebView();
		assertSame(barView, run.awaitPage("splash.html"));
		// A new bar stays hidden until showNavigationBar.
		assertEquals(View.GONE, bar.getVisibility());
		// its frame lies over the top of the content
		assertEquals(run.activity.findViewById(R.id.flMainContentSmartphone).getTop(), barFrame.getTop());

		run.serverSends("[{\"c\":\"showNavigationBar\",\"p\":{\"targetTab\":\"main\",\"animation\":\"fade\"}}]");
		run.frames(1000);
		assertEquals(View.VISIBLE, bar.getVisibility());
		run.awaitEvent(barView, "viewDidAppear");
		run.serverSends("[{\"c\":\"hideNavigationBar\",\"p\":{\"targetTab\":\"main\",\"animation\":\"slide\"}}]");
		run.frames(1000);
		assertEquals(View.GONE, bar.getVisibility());
		run.awaitEvent(barView, "viewDidDisappear");

		// The page's params reach the bar as title, "fade", the params, and leftButtonArrow
		// "false" while the tab holds one page.
		run.pageSends(home, "[{\"c\":\"setNavigationBarParams\",\"p\":{\"title\":\"Shop\",\"navigationBarParams\":{\"color\":\"red\"}}}]");
		String update = run.awaitEvent(barView, "updateNavigationBar");
		assertTrue(update, update.contains("\"Shop\",\"fade\"") && update.contains("\"color\":\"red\"")
				&& update.contains("\"leftButtonArrow\":\"false\""));

		// a pushed page gives the bar a back button
		run.server.received.clear();
		run.serverSends("[{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:menubar\",\"targetTab\":\"main\",\"title\":\"Second\"}}]");
		run.awaitCommand("getPage");
		run.frames(1000);
		update = run.lastEvent(barView, "updateNavigationBar");
		assertTrue(update, update.contains("\"leftButtonArrow\":\"true\"") && update.contains("\"leftButtonAction\":\"SGAction.popTab"));
		// After the push, the tab holds two pages.
		assertEquals(2, home.getNavigationTarget().size());

		// the bar's page runs the back button's action
		run.pageSends(barView, "[{\"c\":\"popTab\",\"p\":{}}]");
		run.frames(1000);
		// The pop leaves one page, and the bar loses its back arrow.
		assertEquals(1, home.getNavigationTarget().size());
		update = run.lastEvent(barView, "updateNavigationBar");
		assertTrue(update, update.contains("\"leftButtonArrow\":\"false\""));

		// a second setNavigationBar releases this bar's web view; a late update to it only logs
		run.serverSends("[{\"c\":\"setNavigationBar\",\"p\":{\"src\":\"sgapi:menubar\",\"targetTab\":\"main\"}}]");
		assertNull(bar.getWebView());
		bar.updateNavigationBar(new JSONArray());
	}
}
