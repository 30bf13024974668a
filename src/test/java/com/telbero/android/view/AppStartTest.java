package com.telbero.android.view;

import static org.junit.Assert.assertTrue;

import android.hardware.Camera;

import com.telbero.android.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/** The launcher starts the app, it sends appStart and runs the server's answer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.BusyCamera.class)
public class AppStartTest {

	/** A camera in use by another app: opening it fails, as on a device. */
	@Implements(Camera.class)
	public static class BusyCamera extends ShadowCamera {
		@Implementation
		protected static Camera open(int cameraId) {
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	private final AppRun run = new AppRun();

	@After
	public void tearDown() {
		run.stop();
	}

	@Test
	public void startSendsAppStartAndRunsTheServersCommands() throws Exception {
		// the first start, with no cameras cached, while the device's camera is busy
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		run.serve().start();

		String appStart = run.awaitCommand("appStart");
		assertTrue(appStart, appStart.contains("\"appIdentifier\":\"11919\""));
		assertTrue(appStart, appStart.contains("{\"apiKey\":\"testTesttest\",") && appStart.contains("\"codebase\":\"1.1.5\",\"appVersion\":\"1.0\",")
				&& appStart.contains("\"os\":{\"platform\":\"android\",\"version\":\"15\",\"apiLevel\":\"35\"}"));
		assertTrue(appStart, appStart.contains("\"cameras\":[]"));
		// appStart.json opens the index page in the main tab: it is fetched and loaded
		run.awaitCommand("getPage");
		assertTrue(run.awaitPage("index.html") != null);
	}
}
