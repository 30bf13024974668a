package com.telbero.android.lib.controller.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.telbero.android.AppRun;
import com.telbero.android.lib.view.custom.SGWebView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * getLocation from a page and from the server, and the provider switch; with the rules it
 * rests on (minAccuracy, one answer per request, the timeout).
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

	private static final String GET = "[{\"c\":\"getLocation\",\"p\":{\"minAccuracy\":\"50\",\"timeout\":\"30\"}}]";

	private final AppRun run = new AppRun();
	private ShadowLocationManager locations;

	@After
	public void tearDown() {
		run.stop();
	}

	@Test
	public void getLocationAnswersThePageAndTheServer() throws Exception {
		run.serve().start();
		SGWebView page = run.awaitPage("index.html");
		locations = shadowOf((LocationManager) run.activity.getSystemService(Context.LOCATION_SERVICE));

		// no provider on: the page is answered at once with no location
		provider(LocationManager.GPS_PROVIDER, false);
		provider(LocationManager.NETWORK_PROVIDER, false);
		run.pageSends(page, GET);
		assertEquals("SGEvent.__call(\"setLocation\",[]);", run.lastEvent(page, "setLocation"));

		// switching a provider on is told to the page
		provider(LocationManager.GPS_PROVIDER, true);
		assertEquals("SGEvent.__call(\"locationServiceStatusDidChange\",[true]);",
				run.lastEvent(page, "locationServiceStatusDidChange"));

		// a fix not better than minAccuracy is held back, a better one answers, later ones don't
		run.scripts.clear();
		run.pageSends(page, GET);
		fix(8.1, 50.1, 50f);
		assertNull(run.lastEvent(page, "setLocation"));
		fix(8.2, 50.2, 20f);
		assertEquals("SGEvent.__call(\"setLocation\",[{\"longitude\":8.2,\"latitude\":50.2,\"accuracy\":20}]);",
				run.lastEvent(page, "setLocation"));
		run.scripts.clear();
		fix(8.3, 50.3, 10f);
		assertNull(run.lastEvent(page, "setLocation"));

		// the next request has its own timeout: the first request's would have ended by now
		run.pageSends(page, GET);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(27));
		fix(8.35, 50.35, 10f);
		assertTrue(run.lastEvent(page, "setLocation").contains("8.35"));
		run.scripts.clear();

		// the timeout ends a request that got no fix
		run.pageSends(page, "[{\"c\":\"getLocation\",\"p\":{\"timeout\":\"2\"}}]");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		fix(8.4, 50.4, 10f);
		assertNull(run.lastEvent(page, "setLocation"));

		// from the server: the fix and the provider switch go to the server
		run.serverSends("[{\"c\":\"getLocation\",\"p\":{}}]");
		fix(9.5, 51.1, 10f);
		assertTrue(run.awaitCommand("setLocation").contains(
				"\"p\":{\"location\":{\"longitude\":9.5,\"latitude\":51.1,\"accuracy\":10}}"));
		run.serverSends("[{\"c\":\"getLocation\",\"p\":{}}]");
		provider(LocationManager.GPS_PROVIDER, false);
		assertTrue(run.awaitCommand("locationServiceStatusDidChange").contains("\"p\":{\"enabled\":false}"));
	}

	private void provider(String name, boolean on) {
		locations.setProviderEnabled(name, on);
		run.pump();
	}

	/**
	 * The GPS sees a fix a second after the last (a new place each time), past the tracker's update
	 * interval and distance (1 s, 10 m).
	 */
	private void fix(double longitude, double latitude, float accuracy) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLongitude(longitude);
		location.setLatitude(latitude);
		location.setAccuracy(accuracy);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		locations.simulateLocation(location);
		run.pump();
	}
}
