/*
 * Builds SGWebView pages directly, without launcher or server, and plays the page check by hand.
 * onPageLoadCompleted leads to the check script, and the test answers that script's callback as
 * the web engine would. Scripts sent to a view are read from WebEngineShadow's static list,
 * filtered by view. The list is never cleared here, and both tests add to it. The first test
 * follows one view across two loads. The second shows a splash-screen page releasing its events
 * although the check found no library.
 */
package com.telbero.android.lib.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.ValueCallback;

import com.telbero.android.WebEngineShadow;
import com.telbero.android.lib.model.NamedJsonArray;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.view.SGActivitySmartphone;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Events into a page wait until the page check has found the page library, then pageContext leads them. */
@RunWith(RobolectricTestRunner.class)
public class EventBufferTest {

	/**
	 * Must match the check script the app evaluates: AppRun.LIB_CHECK followed by the src lookup.
	 */
	private static final String CHECK = "document.getElementById('libshopgate') && document.getElementById('libshopgate').src";

	private SGActivitySmartphone activity;

	@Before
	public void setUp() {
		// Only built, not set up, so no lifecycle callbacks run; the views are made against it by
		// hand.
		activity = Robolectric.buildActivity(SGActivitySmartphone.class).get();
		ErrorReporter.getInstance(activity);
	}

	@Test
	public void eventsWaitForThePageCheckAndAgainForTheNextPage() throws Exception {
		SGWebView view = page("content");
		view.sendEvent(new NamedJsonArray("a"));
		view.fireIntegerEvent("b", 1);
		shadowOf(Looper.getMainLooper()).idle();
		// Neither event has been sent before the check, even after the looper has run.
		assertEquals("[]", scripts(view).toString());

		pageCheck(view, "\"lib.js\"");
		// Once the check answers with a library, the view receives the check itself, then
		// pageContext built from the type and src given to initialize, then both held events
		// joined in one script in the order sent.
		assertEquals("[" + CHECK + ", SGEvent.__call(\"pageContext\",[{\"type\":\"content\",\"cached\":false,\"src\":\"sgapi:home\"}]);"
				+ ", SGEvent.__call(\"a\",[]);SGEvent.__call(\"b\",[1]);]", scripts(view).toString());

		view.sendEvent(new NamedJsonArray("c"));
		shadowOf(Looper.getMainLooper()).idle();
		// After the check has passed, a new event goes out by itself without waiting.
		assertEquals("SGEvent.__call(\"c\",[]);", last(view));

		// the next page: events wait again; a page without the library never releases them
		view.loadDataWithBaseURL("http://localhost/other.html", "<html></html>", "text/html", "utf-8", null);
		// The new load starts a new check, so d is held; answering null leaves the check as the
		// last script and getLibIsDefined false.
		view.sendEvent(new NamedJsonArray("d"));
		pageCheck(view, "null");
		assertEquals(CHECK, last(view));
		assertFalse(view.getLibIsDefined());
	}

	@Test
	public void aSplashScreenWithoutTheLibraryStillGetsItsEvents() throws Exception {
		SGWebView view = page("splashScreen");
		view.sendEvent(new NamedJsonArray("a"));
		pageCheck(view, "null");
		assertEquals("SGEvent.__call(\"a\",[]);", last(view));
	}

	/**
	 * Makes a view of the given type with src sgapi:home and page id home, then loads a page so
	 * the check has a load to follow.
	 */
	private SGWebView page(String type) {
		SGWebView view = new SGWebView(activity);
		view.initialize(activity, type, null, "sgapi:home");
		view.setPageIdentifier("home");
		view.loadDataWithBaseURL("http://localhost/home.html", "<html></html>", "text/html", "utf-8", null);
		return view;
	}

	/** The web engine answers the page-library check as a page with (a src) or without it ("null"). */
	@SuppressWarnings("unchecked")
	private static void pageCheck(SGWebView view, String answer) {
		// Plays the end of the page load; the next line answers the callback of the check script
		// this causes.
		view.onPageLoadCompleted();
		((ValueCallback<String>) shadowOf(view).getLastEvaluatedJavascriptCallback()).onReceiveValue(answer);
		// Runs what the answer posted to the main looper before the test reads the scripts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String last(SGWebView view) throws Exception {
		List<String> all = scripts(view);
		// Throws IndexOutOfBoundsException when the view has received no scripts.
		return all.get(all.size() - 1);
	}

	@SuppressWarnings("unchecked")
	private static List<String> scripts(SGWebView view) throws Exception {
		// scripts is package-private in com.telbero.android, so this package reads it by
		// reflection.
		Field field = WebEngineShadow.class.getDeclaredField("scripts");
		field.setAccessible(true);
		List<String> found = new ArrayList<String>();
		for (WebEngineShadow.Call call : (List<WebEngineShadow.Call>) field.get(null)) {
			if (call.view == view) {
				found.add(call.data);
			}
		}
		return found;
	}
}
