package com.telbero.android.lib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.telbero.android.AppRun;
import com.telbero.android.app11919.R;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * With no server the app keeps its requests; after 20 s the retry dialog appears; once the
 * server is back, OK sends the held requests. Both at the start and when the server goes away later.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionLossTest {

	private final AppRun run = new AppRun();

	@After
	public void tearDown() {
		run.stop();
	}

	@Test
	public void retryDialogSendsTheHeldRequestsAgain() throws Exception {
		run.start();
		run.settle(500);
		// the reconnect countdown runs on the UI thread's clock
		shadowOf(Looper.getMainLooper()).idleFor(21, TimeUnit.SECONDS);
		run.pump();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog != null && dialog.isShowing());
		assertEquals(run.activity.getString(R.string.error_content), shadowOf(dialog).getMessage().toString());

		run.serve();
		run.settle(6000);
		assertTrue(run.server.received.isEmpty());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run.awaitCommand("appStart");

		// the server goes away while the app runs: a page's request waits for it
		SGWebView page = run.awaitPage("index.html");
		run.server.stop();
		run.settle(500);
		run.pageSends(page, "[{\"c\":\"sendDataRequest\",\"p\":{\"src\":\"sgapi:products\",\"serial\":\"1\"}}]");
		run.settle(500);
		shadowOf(Looper.getMainLooper()).idleFor(21, TimeUnit.SECONDS);
		run.pump();
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(again != dialog && again.isShowing());
		run.serve();
		run.settle(6000);
		assertTrue(run.server.received.isEmpty());
		again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run.awaitCommand("dataRequest");
	}
}
