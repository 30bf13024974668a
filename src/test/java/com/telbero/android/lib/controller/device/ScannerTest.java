/*
 * Drives the scanner under Robolectric. The intent the main activity starts is used to build
 * SGScannerActivity by hand, and the ZXing view found in it is fed results and images directly.
 * The boolean each delivery returns shows whether the scanner took it, and events on the scanner's
 * page are read back from the recorded scripts.
 */
package com.telbero.android.lib.controller.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.telbero.android.AppRun;
import com.telbero.android.app11919.R;
import com.telbero.android.lib.view.SGScannerActivity;
import com.telbero.android.lib.view.custom.SGWebView;

import java.io.ByteArrayOutputStream;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * openScanner (1.0 from the server, 1.1 with modes from a page) opens the scanner with its
 * page; scans, image capture (on and off, sizes, format), flashlight, start/stop and close reach
 * the scanner; the host's commands wait until it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

	private final AppRun run = new AppRun();

	@After
	public void tearDown() {
		run.stop();
	}

	@Test
	public void scannerRunsWithItsPage() throws Exception {
		run.serve().start();
		SGWebView main = run.awaitPage("index.html");
		run.pageSends(main, "[{\"c\":\"registerEvents\",\"p\":{\"events\":[\"hostEvent\"]}}]");

		// The 1.0 envelope is sent as is, and the intent it starts is checked only for its target
		// class and its src extra; it is not launched.
		run.server.send("{\"ver\":\"1.0\",\"cmds\":[{\"c\":\"openScanner\",\"p\":{\"src\":\"sgapi:index\"}}]}");
		run.settle(300);
		Intent first = shadowOf(run.activity).getNextStartedActivityForResult().intent;
		assertEquals(SGScannerActivity.class.getName(), first.getComponent().getClassName());
		assertEquals("sgapi:index", first.getStringExtra("src"));

		run.pageSends(main, "[{\"c\":\"openScanner\",\"p\":{\"src\":\"sgapi:index\",\"eventParams\":{\"title\":\"Scan\"},"
				+ "\"animation\":\"foregroundBottom\",\"modes\":{\"barcodeRecognition\":\"on\",\"imageCapturing\":\"on\"}}}]");
		Intent intent = shadowOf(run.activity).getNextStartedActivityForResult().intent;
		// The main activity is paused and stopped before the scanner is built, as when another
		// activity covers it.
		run.controller.pause().stop();
		ActivityController<SGScannerActivity> scanner = Robolectric.buildActivity(SGScannerActivity.class, intent).setup();
		run.pump();
		SGWebView page = run.pageView("index.html");
		// The scanner loads its own index page in a view distinct from the main one, and the
		// openScanner eventParams reach that page as updateTemplateContent.
		assertTrue(page != main);
		assertTrue(run.lastEvent(page, "updateTemplateContent").contains("\"updateTemplateContent\",[{\"title\":\"Scan\"}]"));

		ZXingScannerView camera = (ZXingScannerView) scanner.get().findViewById(R.id.zxing_scanner_view);
		assertTrue(camera.deliverResult(new Result("4006381333931", null, null, BarcodeFormat.EAN_13)));
		run.pump();
		assertEquals("SGEvent.__call(\"scannerDidScan\",[{\"format\":\"EAN_13\",\"code\":\"4006381333931\"}]);",
				run.lastEvent(page, "scannerDidScan"));

		// a landscape picture comes back upright, scaled to the requested size
		byte[] picture = png(60, 30);
		// The picture is 60 wide and 30 high, and the request asks for width 20 and height 40.
		// Turned upright it is 30 by 60, and scaled by two thirds it becomes 20 by 40.
		run.pageSends(page, capture("r1"));
		assertTrue(camera.deliverImage(picture));
		run.pump();
		String captured = run.lastEvent(page, "scannerDidCaptureImage");
		// The event's argument list is the JSON array between the first '[' and the last ']' of
		// the script call.
		String json = captured.substring(captured.indexOf('['), captured.lastIndexOf(']') + 1);
		assertEquals("r1", new JSONArray(json).getJSONObject(0).getString("requestId"));
		byte[] image = Base64.decode(new JSONArray(json).getJSONObject(0).getString("imageData"), Base64.DEFAULT);
		Bitmap scaled = BitmapFactory.decodeByteArray(image, 0, image.length);
		assertEquals(20, scaled.getWidth());
		assertEquals(40, scaled.getHeight());

		// a size that is no whole number is refused; a capture without a format is taken
		run.pageSends(page, "[{\"c\":\"scannerCaptureImage\",\"p\":{\"height\":\"40.5\",\"width\":\"20\",\"requestId\":\"r3\"}}]");
		assertFalse(camera.deliverImage(picture));
		run.pageSends(page, "[{\"c\":\"scannerCaptureImage\",\"p\":{\"height\":\"40\",\"width\":\"20\",\"requestId\":\"r4\"}}]");
		assertTrue(camera.deliverImage(picture));

		// with image capturing off, a capture is refused
		run.pageSends(page, "[{\"c\":\"setScannerMode\",\"p\":{\"barcodeRecognition\":\"on\",\"imageCapturing\":\"off\"}}]");
		run.pageSends(page, capture("r2"));
		// This is the same request as r1, now refused because setScannerMode turned imageCapturing
		// off.
		assertFalse(camera.deliverImage(picture));

		run.pageSends(page, "[{\"c\":\"setFlashlightMode\",\"p\":{\"mode\":\"on\"}}]");
		assertTrue(camera.getFlash());
		run.pageSends(page, "[{\"c\":\"stopScanner\",\"p\":{}}]");
		// After stopScanner a scan is not taken; startScanner makes the next one taken again.
		assertFalse(camera.deliverResult(new Result("1", null, null, BarcodeFormat.EAN_13)));
		run.pageSends(page, "[{\"c\":\"startScanner\",\"p\":{}}]");
		assertTrue(camera.deliverResult(new Result("2", null, null, BarcodeFormat.EAN_13)));

		// a command for the host waits while the scanner shows, and runs once it has closed
		run.serverSends("[{\"c\":\"broadcastEvent\",\"p\":{\"event\":\"hostEvent\",\"parameters\":[1]}}]");
		assertNull(run.lastEvent(main, "hostEvent"));
		run.pageSends(page, "[{\"c\":\"closeScanner\",\"p\":{\"animation\":\"foregroundBottom\"}}]");
		assertTrue(scanner.get().isFinishing());
		// closeScanner only leaves the scanner finishing. The scanner is then destroyed and the
		// main activity restarted and resumed here, and only after the pump does the held
		// broadcastEvent reach the main page.
		scanner.pause().stop().destroy();
		run.controller.restart().resume();
		run.pump();
		assertEquals("SGEvent.__call(\"hostEvent\",[1]);", run.lastEvent(main, "hostEvent"));

		// modes that set only image capturing (turned off above) turn it on
		run.pageSends(main, "[{\"c\":\"openScanner\",\"p\":{\"src\":\"sgapi:index\",\"modes\":{\"imageCapturing\":\"on\"}}}]");
		// A fresh scanner is built from the next started intent; capture r5 is taken because these
		// modes turned imageCapturing back on.
		scanner = Robolectric.buildActivity(SGScannerActivity.class, shadowOf(run.activity).getNextStartedActivityForResult().intent).setup();
		run.pump();
		run.pageSends(run.pageView("index.html"), capture("r5"));
		assertTrue(((ZXingScannerView) scanner.get().findViewById(R.id.zxing_scanner_view)).deliverImage(picture));
		scanner.pause().stop().destroy();
	}

	/**
	 * Builds a scannerCaptureImage request for width 20, height 40 and png format with the given
	 * request id.
	 */
	private static String capture(String requestId) {
		return "[{\"c\":\"scannerCaptureImage\",\"p\":{\"height\":\"40\",\"width\":\"20\",\"requestId\":\"" + requestId
				+ "\",\"format\":\"png\"}}]";
	}

	/**
	 * A blank ARGB_8888 bitmap of the given size, encoded as PNG; only its dimensions matter to
	 * the assertions.
	 */
	private static byte[] png(int width, int height) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
