package com.telbero.android.lib.view.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.ImageView;

import com.telbero.android.AppRun;
import com.telbero.android.app11919.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The default splash at start, setSplashScreen, hideSplashScreen and showSplashScreen. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	private final AppRun run = new AppRun();

	@After
	public void tearDown() {
		run.stop();
	}

	@Test
	public void defaultSplashServerPageHideAndShowAgain() throws Exception {
		run.serve().start();
		// the bundled splash page over the splash image
		SGWebView splashView = (SGWebView) run.loads.get(0).view;
		assertEquals("file:///android_res/raw/defaultsplashscreen.html", run.loads.get(0).url);
		View splash = (View) splashView.getParent();
		assertEquals(R.id.sgSplashScreenContainerSmartphone, splash.getId());
		assertNotNull(((ImageView) splash.findViewById(R.id.ivSplashScreen)).getDrawable());

		// appStart.json: setSplashScreen sgapi:splash (shown once cached), hideSplashScreen
		run.awaitEvent(splashView, "splashScreenDidFinish");
		run.frames(1000);
		assertNull("removed after its fade", splash.getParent());

		run.serverSends("[{\"c\":\"showSplashScreen\",\"p\":{}}]");
		assertNotNull(splash.getParent());
		assertEquals(View.VISIBLE, splash.getVisibility());
		// the splash shows cached pages only: the server hands the page with a max age first
		run.serverSends("[{\"c\":\"setPage\",\"p\":{\"pageId\":\"splash\",\"content\":\"<p>Welcome</p>\","
				+ "\"baseUrl\":\"http://localhost:8080/splash.html\",\"maxAge\":\"3600\"}},"
				+ "{\"c\":\"setSplashScreen\",\"p\":{\"src\":\"sgapi:splash\"}}]");
		assertSame(splashView, run.awaitPage("splash.html"));
		run.serverSends("[{\"c\":\"hideSplashScreen\",\"p\":{}}]");
		run.frames(1000);
		assertNull(splash.getParent());
	}
}
