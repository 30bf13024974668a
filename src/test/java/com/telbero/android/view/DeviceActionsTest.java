/*
 * Opens index and the menu bar, then has the pages send device commands and checks what each one
 * leaves behind: the activity intents started, the soft keyboard state, the page's scrollbar and
 * touch listener, and the bar's layout size. getNextStartedActivity removes each intent as it
 * reads it, so every check sees only what the command just before it started. For
 * pageSizeDidChange the test plays the script engine's answer itself, through answer(), because
 * the height arrives through a callback.
 */
package com.telbero.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

import com.telbero.android.AppRun;
import com.telbero.android.WebEngineShadow;
import com.telbero.android.lib.view.custom.SGWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The device actions a page asks for. */
@RunWith(RobolectricTestRunner.class)
public class DeviceActionsTest {

	private final AppRun run = new AppRun();

	@After
	public void tearDown() {
		run.stop();
	}

	@Test
	public void deviceActions() throws Exception {
		run.serve().start();
		SGWebView page = run.awaitPage("index.html");
		SGWebView bar = run.awaitPage("menubar.html");
		ShadowActivity activity = shadowOf(run.activity);

		run.pageSends(page, "[{\"c\":\"openPageExtern\",\"p\":{\"src\":\"http://example.org/x\"}}]");
		// openPageExtern must start an ACTION_VIEW intent that carries the given src as its data.
		Intent view = activity.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.org/x", view.getDataString());

		run.pageSends(page, "[{\"c\":\"shareItem\",\"p\":{\"title\":\"T\",\"deepLink\":\"http://example.org/d\",\"imageURL\":\"http://example.org/i.png\"}}]");
		// The share is wrapped in a chooser; the inner ACTION_SEND carries the deepLink as its
		// text.
		Intent chooser = activity.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("http://example.org/d", send.getStringExtra(Intent.EXTRA_TEXT));
		// an empty imageURL passes the command's check of its keys, and is refused by the share
		run.pageSends(page, "[{\"c\":\"shareItem\",\"p\":{\"title\":\"T\",\"deepLink\":\"http://example.org/d\",\"imageURL\":\"\"}}]");
		assertNull(activity.getNextStartedActivity());

		// the user has tapped into the page
		activity.setCurrentFocus(page);
		// The shadow of this service records whether the soft input is shown.
		InputMethodManager imm = (InputMethodManager) run.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// mode is sent as the string "true" or "false", not as a JSON boolean.
		run.pageSends(page, "[{\"c\":\"toggleKeyboard\",\"p\":{\"mode\":\"true\"}}]");
		assertTrue(shadowOf(imm).isSoftInputVisible());
		run.pageSends(page, "[{\"c\":\"toggleKeyboard\",\"p\":{\"mode\":\"false\"}}]");
		assertFalse(shadowOf(imm).isSoftInputVisible());

		run.pageSends(page, "[{\"c\":\"setScrollingEnabled\",\"p\":{\"enabled\":\"false\"}}]");
		assertFalse(page.isVerticalScrollBarEnabled());
		// "1" also counts as enabled, next to "false" for disabled.
		run.pageSends(page, "[{\"c\":\"setScrollingEnabled\",\"p\":{\"enabled\":\"1\"}}]");
		assertTrue(page.isVerticalScrollBarEnabled());

		run.pageSends(page, "[{\"c\":\"setTouchInputEnabled\",\"p\":{\"enabled\":\"false\"}}]");
		// Turning touch off installs a listener on the page, and turning it back on removes it.
		assertTrue(shadowOf(page).getOnTouchListener() != null);
		run.pageSends(page, "[{\"c\":\"setTouchInputEnabled\",\"p\":{\"enabled\":\"true\"}}]");
		assertNull(shadowOf(page).getOnTouchListener());

		// the menu bar takes the height its page reports
		run.pageSends(bar, "[{\"c\":\"pageSizeDidChange\",\"p\":{}}]");
		// The command makes the bar run a script that asks for offsetHeight; answering 57 should
		// set the bar's height.
		answer(bar, "offsetHeight", "57");
		assertEquals(57, run.activity.getMenuBarHeight());
		// The density is cast to int before it multiplies, so a fractional density is truncated:
		// at 2.0 the height is 57 * 2 = 114 pixels, and at 1.5 it is 57 * 1 = 57.
		assertEquals(57 * (int) run.activity.getResources().getDisplayMetrics().density, bar.getLayoutParams().height);

		run.pageSends(bar, "[{\"c\":\"setViewProperties\",\"p\":{\"backgroundMenuWidth\":\"120\"}}]");
		// The width follows the same rule: at density 2.0 it is 120 * 2 = 240 pixels.
		assertEquals(120 * (int) run.activity.getResources().getDisplayMetrics().density, bar.getLayoutParams().width);

		// takeScreenshot draws the screen into a bitmap that it keeps nowhere: it runs without failing
		run.pageSends(page, "[{\"c\":\"takeScreenshot\",\"p\":{\"id\":\"1\"}}]");
	}

	/** Plays the engine's answer to the last script of the view that asks for the given value. */
	@SuppressWarnings("unchecked")
	private void answer(SGWebView view, String asked, String value) {
		// The loop overwrites found on every match, so the last matching script wins; if none
		// matches, found stays null and the callback call throws.
		WebEngineShadow.Call found = null;
		for (WebEngineShadow.Call call : run.scripts) {
			if (call.view == view && call.callback != null && call.data.contains(asked)) {
				found = call;
			}
		}
		found.callback.onReceiveValue(value);
		// The pump lets the work triggered by the callback run before the caller asserts.
		run.pump();
	}
}
