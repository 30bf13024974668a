package com.telbero.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.telbero.android.AppRun;
import com.telbero.android.lib.core.cache.VariableEntry;
import com.telbero.android.lib.core.cache.sqlite.SqliteWebCache;
import com.telbero.android.lib.core.event.ResourceCache;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.lib.view.custom.container.SGPushOverlayContainer;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * The push token, an incoming push, opening it (cold start and onNewIntent) and the
 * server's response; with the rules it rests on (stored token, one open per id, overlay per id).
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private final AppRun run = new AppRun();

	@After
	public void tearDown() {
		run.stop();
	}

	@Test
	public void pushRunsFromTokenToOverlay() throws Exception {
		// cold start from a notification: the overlay shows and the server is told
		run.serve().start(new Intent().putExtra("telbero", "cold-1"));
		assertTrue(run.awaitCommand("openPushNotification").contains("\"notificationId\":\"cold-1\""));
		SGPushOverlayContainer overlay = run.activity.getPushOverlayContainer();
		assertEquals(View.VISIBLE, overlay.getVisibility());
		// only the finish of its own id removes it
		finished("other");
		assertNotNull(overlay.getParent());
		finished("cold-1");
		assertNull(overlay.getParent());

		// the token: registered, sent and stored; the next request sends the stored one
		SGWebView page = run.awaitPage("index.html");
		run.pageSends(page, "[{\"c\":\"getPushNotificationToken\",\"p\":{}}]");
		String token = run.awaitCommand("setPushToken");
		ResourceCache store = SqliteWebCache.getInstance(run.activity);
		VariableEntry stored = store.findVariable("pushMessageDeviceToken", "pushTokenContext");
		assertTrue(token, token.contains("\"pushToken\":\"" + stored.name + "\""));
		store.putVariable("pushMessageDeviceToken", new VariableEntry("kept-token", "pushTokenContext"));
		run.pageSends(page, "[{\"c\":\"getPushNotificationToken\",\"p\":{}}]");
		assertTrue(run.awaitCommand("setPushToken").contains("\"pushToken\":\"kept-token\""));

		// a push arrives: the receiver hands it to the service, which posts the notification
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(run.activity.getPackageName())
				.putExtra("telbero", "n-2").putExtra("title", "Sale").putExtra("text", "Today only");
		run.activity.sendBroadcast(push);
		run.pump();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(GcmIntentService.class, started).create().startCommand(0, 1);
		// the service works on its own thread; it releases the receiver's wake lock when done
		for (int wait = 0; wait < 100 && ShadowPowerManager.getLatestWakeLock().isHeld(); wait++) {
			Thread.sleep(50);
		}
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		NotificationManager notifications = (NotificationManager) run.activity.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(notifications).getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals("Sale", shadowOf(posted.get(0)).getContentTitle());

		// opening it while the app runs: overlay and openPushNotification, once per id
		Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		run.controller.newIntent(open);
		assertTrue(run.awaitCommand("openPushNotification").contains("\"notificationId\":\"n-2\""));
		assertNotNull(overlay.getParent());
		run.controller.newIntent(open);
		run.settle(300);
		assertTrue(run.server.received.isEmpty());

		// the server's response runs its commands; finishing removes the overlay
		run.pageSends(page, "[{\"c\":\"registerEvents\",\"p\":{\"events\":[\"saleOpened\"]}}]");
		run.serverSends("[{\"c\":\"pushNotificationResponse\",\"p\":{\"notificationId\":\"n-2\",\"cmds\":"
				+ "[{\"c\":\"broadcastEvent\",\"p\":{\"event\":\"saleOpened\",\"parameters\":[1]}}]}}]");
		run.awaitEvent(page, "saleOpened");
		finished("n-2");
		assertNull(overlay.getParent());
	}

	private void finished(String id) throws InterruptedException {
		run.serverSends("[{\"c\":\"pushNotificationResponseFinished\",\"p\":{\"notificationId\":\"" + id + "\"}}]");
	}
}
