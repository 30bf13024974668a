package com.telbero.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.telbero.android.AppRun;
import com.telbero.android.WebEngineShadow;
import com.telbero.android.app11919.R;
import com.telbero.android.lib.view.SGFragment;
import com.telbero.android.lib.view.custom.SGWebView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pages opened into two tabs, showTab (1.0 and 1.1, before any page, to the tab in front, to an empty tab), popTab, popTabToRoot, flushTab, cleanTab, closeView, tabDidChange. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

	private final AppRun run = new AppRun();

	@After
	public void tearDown() {
		run.stop();
	}

	@Test
	public void tabsAndStacks() throws Exception {
		// a showTab that comes before any page is opened
		run.serve().server.send("{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"showTab\",\"p\":{\"targetTab\":\"main\"}}]}");
		// With no app connected yet, the server queues the showTab above and sends it first once
		// the app connects.
		run.start();
		SGWebView index = run.awaitPage("index.html");
		run.pageSends(index, "[{\"c\":\"registerEvents\",\"p\":{\"events\":[\"tabDidChange\"]}}]");

		// main: index, splash (in front); second: menubar (in the background)
		run.serverSends("[" + open("splash", "main") + "," + open("menubar", "second") + "]");
		assertEquals("splash.html", shown());
		// showTab to the tab in front (its button tapped again) keeps its page
		run.serverSends("[{\"c\":\"showTab\",\"p\":{\"targetTab\":\"main\"}}]");
		assertEquals("splash.html", shown());

		// showTab 1.0 (a 1.0 envelope) switches at once and tells the registered page
		run.server.send("{\"ver\":\"1.0\",\"cmds\":[{\"c\":\"showTab\",\"p\":{\"targetTab\":\"second\"}}]}");
		run.settle(300);
		assertEquals("menubar.html", shown());
		// Kept for the cleanTab below, which must come from a page of the second tab.
		WebView second = view();
		assertTrue(run.lastEvent(index, "tabDidChange").contains("[\"second\"]"));

		// showTab 1.1 with a transition: the page is replaced when the slide-in ends; each tab shows its own page
		run.serverSends("[{\"c\":\"showTab\",\"p\":{\"targetTab\":\"main\",\"transition\":\"slideInFromBottom\",\"speedFactor\":\"0.5\"}}]");
		// Runs the main looper two seconds ahead so that the slide-in, slowed by speedFactor 0.5,
		// has ended.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("splash.html", shown());

		// closeView from the page in front: like Back, it pops the page
		run.pageSends(view(), "[{\"c\":\"closeView\",\"p\":{}}]");
		assertEquals("index.html", shown());

		// popTab
		run.serverSends("[" + open("splash", "main") + "]");
		assertEquals("splash.html", shown());
		run.serverSends("[{\"c\":\"popTab\",\"p\":{\"targetTab\":\"main\"}}]");
		assertEquals("index.html", shown());

		// popTabToRoot
		run.serverSends("[" + open("splash", "main") + "," + open("menubar", "main") + "]");
		assertEquals("menubar.html", shown());
		run.serverSends("[{\"c\":\"popTabToRoot\",\"p\":{\"targetTab\":\"main\"}}]");
		assertEquals("index.html", shown());

		// flushTab keeps only the page in front
		run.serverSends("[" + open("splash", "main") + "]");
		run.serverSends("[{\"c\":\"flushTab\",\"p\":{\"targetTab\":\"main\"}}]");
		assertEquals("splash.html", shown());
		run.serverSends("[{\"c\":\"popTab\",\"p\":{\"targetTab\":\"main\"}}]");
		// With one page left, popTab has nothing to pop and the page stays.
		assertEquals("splash.html", shown());

		// cleanTab without targetTab, from a page of the second tab: that tab is emptied once the
		// next tab switch is shown
		run.pageSends(second, "[{\"c\":\"cleanTab\",\"p\":{}}]");
		run.serverSends("[{\"c\":\"showTab\",\"p\":{\"targetTab\":\"main\"}}]");
		run.serverSends("[{\"c\":\"showTab\",\"p\":{\"targetTab\":\"second\"}}]");
		// Null means no page is in front, since the second tab was emptied.
		assertNull(view());
		// away from the tab shown empty and back
		run.serverSends("[{\"c\":\"showTab\",\"p\":{\"targetTab\":\"main\"}}]");
		assertEquals("splash.html", shown());
		run.serverSends("[{\"c\":\"showTab\",\"p\":{\"targetTab\":\"second\"}}]");
		assertNull(view());
	}

	private static String open(String page, String tab) {
		return "{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:" + page + "\",\"targetTab\":\"" + tab + "\"}}";
	}

	/** The web view of the page in front. */
	private SGWebView view() {
		run.pump();
		SGFragment fragment = (SGFragment) run.activity.getSupportFragmentManager().findFragmentById(R.id.flMainContentSmartphone);
		// Null when the tab shown holds no page.
		return fragment == null ? null : fragment.getWebView();
	}

	/** The site file that the page in front shows. */
	private String shown() {
		SGWebView view = view();
		assertNotNull(view);
		String url = null;
		// The last load recorded for this view is the page it shows now.
		for (WebEngineShadow.Call call : run.loads) {
			if (call.view == view) {
				url = call.url;
			}
		}
		// Keeps only the file name, e.g. ".../splash.html" gives "splash.html".
		return url == null ? null : url.substring(url.lastIndexOf('/') + 1);
	}
}
