package com.telbero.android.lib.view.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.telbero.android.AppRun;
import com.telbero.android.WebEngineShadow;
import com.telbero.android.app11919.R;
import com.telbero.android.lib.view.custom.container.SGMenuBarContainer;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * setMenuBar loads the tab bar below the content, which makes room for the bar's height (told
 * to the page with the insets); show/hide.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuBarTest {

	private final AppRun run = new AppRun();

	@After
	public void tearDown() {
		run.stop();
	}

	@Test
	public void barLoadsBelowTheContentAndShowsAndHides() throws Exception {
		// appStart.json: setMenuBar sgapi:menubar, showMenuBar
		run.serve().start();
		SGWebView barView = run.awaitPage("menubar.html");
		SGWebView home = run.awaitPage("index.html");
		ViewGroup barFrame = (ViewGroup) run.activity.findViewById(R.id.flMenuBarSmartphone);
		SGMenuBarContainer bar = (SGMenuBarContainer) barFrame.getChildAt(0);
		assertSame(barView, bar.getWebView());
		assertEquals(View.VISIBLE, bar.getVisibility());

		// the bar's page is 49 high: the bar takes that height at the bottom
		answerSize(barView, "49");
		run.frames(300);
		View content = run.activity.findViewById(R.id.flMainContentSmartphone);
		assertEquals(49, barFrame.getHeight());
		// The bar's frame ends where the content ends, at the bottom.
		assertEquals(content.getBottom(), barFrame.getBottom());
		// the page is told to leave that room at its bottom, with the top bar's height at its top
		run.serverSends("[{\"c\":\"setNavigationBar\",\"p\":{\"src\":\"sgapi:splash\",\"targetTab\":\"main\"}}]");
		// The top bar's page answers 44. The insets must then combine 44 at the top with the bar's
		// 49 at the bottom.
		answerSize(run.awaitPage("splash.html"), "44");
		String insets = run.awaitEvent(home, "pageInsetsChanged");
		assertTrue(insets, insets.contains("{\"top\":44,\"bottom\":49,"));

		run.serverSends("[{\"c\":\"hideMenuBar\",\"p\":{\"animation\":\"slide\"}}]");
		run.frames(1000);
		assertEquals(View.GONE, bar.getVisibility());
		// Hiding sends viewDidDisappear to the bar's page.
		run.awaitEvent(barView, "viewDidDisappear");
		run.serverSends("[{\"c\":\"showMenuBar\",\"p\":{\"animation\":\"fade\"}}]");
		run.frames(1000);
		assertEquals(View.VISIBLE, bar.getVisibility());
	}

	/** Plays the engine's answer to the view's page-size scripts. */
	private void answerSize(SGWebView view, String height) {
		// Iterates over a copy, so a callback that runs further scripts does not change the list
		// being walked.
		for (WebEngineShadow.Call call : new ArrayList<WebEngineShadow.Call>(run.scripts)) {
			// Only that view's scripts reading offsetHeight get the answer, passed as the string
			// the engine would return.
			if (call.view == view && call.data.contains("offsetHeight")) {
				call.callback.onReceiveValue(height);
			}
		}
	}
}
