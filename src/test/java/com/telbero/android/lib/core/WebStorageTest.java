package com.telbero.android.lib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telbero.android.AppRun;
import com.telbero.android.lib.view.custom.SGWebView;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A page's web storage entries are kept and read back (a missing one answers nulls); a
 * variable the server sets goes as "vars" with later requests; its autologin key with the next
 * appStart.
 */
@RunWith(RobolectricTestRunner.class)
public class WebStorageTest {

	/**
	 * A new run for each test. tearDown stops it even when an assertion fails.
	 */
	private final AppRun run = new AppRun();

	@After
	public void tearDown() {
		run.stop();
	}

	@Test
	public void storageVariablesAndAutologinKey() throws Exception {
		run.serve().start();
		SGWebView page = run.awaitPage("index.html");

		// Set and get go in one batch, so the get sees the value just set. The answer array holds
		// serial, "0", then the stored value.
		run.pageSends(page, "[{\"c\":\"setWebStorageEntry\",\"p\":{\"name\":\"cart\",\"value\":{\"n\":2}}},"
				+ "{\"c\":\"getWebStorageEntry\",\"p\":{\"name\":\"cart\",\"serial\":\"7\"}}]");
		assertEquals("SGEvent.__call(\"webStorageResponse\",[\"7\",\"0\",{\"n\":2}]);",
				run.awaitEvent(page, "webStorageResponse"));
		run.pageSends(page, "[{\"c\":\"getWebStorageEntry\",\"p\":{\"name\":\"none\",\"serial\":\"8\"}}]");
		assertEquals("SGEvent.__call(\"webStorageResponse\",[\"8\",null,null]);", run.lastEvent(page, "webStorageResponse"));

		run.serverSends("[{\"c\":\"setVariable\",\"p\":{\"name\":\"shop\",\"value\":\"blue\"}},"
				+ "{\"c\":\"setAutologinKey\",\"p\":{\"key\":\"k1\"}}]");
		run.pageSends(page, "[{\"c\":\"sendDataRequest\",\"p\":{\"src\":\"sgapi:products\",\"serial\":\"1\"}}]");
		String dataRequest = run.awaitCommand("dataRequest");
		// The whole request is the message, so a failure shows what was sent.
		assertTrue(dataRequest, dataRequest.contains("\"vars\":{\"shop\":\"blue\"}"));

		// the app starts again: its appStart carries the key
		run.controller.pause().stop().destroy();
		run.start();
		String appStart = run.awaitCommand("appStart");
		assertTrue(appStart, appStart.contains("\"autologinKey\":\"k1\""));
	}
}
