/*
 * Opens splash in the main tab and menubar in a second tab, shows the second tab, and then presses
 * Back again and again. After each press the test checks what that press consumed, in this order:
 * an alert in the LayerQueue, the open background menu, one step of the web view's history, the
 * switch back to the main tab, the pop to index, and only then the finish of the activity. Each
 * press is followed by settle, so the state is read after the pending work has run.
 */
package com.telbero.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.telbero.android.AppRun;
import com.telbero.android.app11919.R;
import com.telbero.android.lib.controller.LayerQueue;
import com.telbero.android.lib.view.SGFragment;
import com.telbero.android.lib.view.custom.SGWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Back key: it dismisses a layer, closes the background menu, goes back in the page,
 * returns to the previous tab, pops the page, and only then leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class BackKeyTest {

	private final AppRun run = new AppRun();

	@After
	public void tearDown() {
		run.stop();
	}

	@Test
	public void backWalksDownTheLayersBeforeLeaving() throws Exception {
		run.serve().start();
		SGWebView index = run.awaitPage("index.html");
		run.serverSends("[{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:splash\",\"targetTab\":\"main\"}},"
				+ "{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:menubar\",\"targetTab\":\"second\"}},"
				+ "{\"c\":\"showTab\",\"p\":{\"targetTab\":\"second\"}}]");
		// view() pumps first, so the fragment it reads reflects the showTab.
		SGWebView second = view();
		SGWebView splash = run.pageView("splash.html");

		run.serverSends("[{\"c\":\"showAlert\",\"p\":{\"title\":\"T\",\"message\":\"M\"}}]");
		LayerQueue layers = LayerQueue.getInstance(run.activity);
		assertFalse(layers.isQueueEmpty());
		back();
		assertTrue(layers.isQueueEmpty());

		// No targetMenu is given, so showBackgroundMenu has to open the menu without any
		// parameters.
		run.serverSends("[{\"c\":\"setBackgroundMenu\",\"p\":{\"src\":\"sgapi:menubar\",\"defaultPresentationType\":\"backgroundLeft\"}},{\"c\":\"showBackgroundMenu\",\"p\":{}}]");
		assertTrue(run.activity.getBackgroundMenu().isOpen());
		back();
		assertFalse(run.activity.getBackgroundMenu().isOpen());

		// the user followed a link in the page: Back goes back in the page first
		shadowOf(second).pushEntryToHistory("http://localhost:8080/menubar.html");
		// Two history entries make canGoBack true; one goBack leaves it false, so the next press
		// moves past the page.
		shadowOf(second).pushEntryToHistory("http://localhost:8080/index.html");
		back();
		assertEquals(1, shadowOf(second).getGoBackInvocations());
		assertFalse(second.canGoBack());
		assertSame(second, view());

		// Leaving the second tab shows the main tab's top page, splash.
		back();
		assertSame(splash, view());
		back();
		assertSame(index, view());
		// index is the last page, yet one more Back is needed before the activity finishes.
		assertFalse(run.activity.isFinishing());
		back();
		assertTrue(run.activity.isFinishing());
	}

	private void back() throws InterruptedException {
		run.activity.onBackPressed();
		run.settle(1000);
	}

	private SGWebView view() {
		run.pump();
		return ((SGFragment) run.activity.getSupportFragmentManager().findFragmentById(R.id.flMainContentSmartphone)).getWebView();
	}
}
