/*
 * Handles incoming Google Cloud Messaging intents on the service's worker thread and turns data
 * messages into system notifications. Send errors are logged and deleted-message notices are
 * ignored. A data message is shown only when it carries the notification-id extra, which is copied
 * into the launch bundle. sendNotification picks the tablet or smartphone activity, wraps it in a
 * PendingIntent and posts the notification keyed by that id. The wake lock taken by
 * GcmBroadcastReceiver is released at the end of each call.
 */
package com.telbero.android.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telbero.android.app11919.R;
import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGActivityTablet;

/**
 * PushNotification Service
 */
public class GcmIntentService extends IntentService implements HtmlPatterns
{
	private boolean isTablet;
	private String tag = getClass().getSimpleName();
	private NotificationManager notificationManager;

	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);

		if (!extras.isEmpty()) // has effect of unparcelling Bundle
		{
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType))
			{
				Log.e(tag, "PushMessageType : Error");
			} 
			else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType))
			{
			}
			else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType))
			{
				// Tablet mode needs a large or bigger screen, API 11 or later, and the app's
				// isTabletApp resource set to true.
				boolean isLargeScreen = ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
				this.isTablet = (isLargeScreen) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) && getResources().getBoolean(R.bool.isTabletApp);
				notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

				// Extract push params
				String notificationId = extras.getString("telbero");
				// The "telbero" value identifies the notification; a message without it shows
				// nothing.
				if (notificationId != null) {
					String title = extras.getString("title");
					String text = extras.getString("text");

					// Bundle to identify the notification when starting the activity
					Bundle requestBundle = new Bundle();
					requestBundle.putString("telbero", notificationId);

					sendNotification(notificationId, requestBundle, title, text);
				}
				else {
					Log.w(tag, "can not perform sendNotificationTest() => notificationId is null.");
				}
			}
		}

		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}


	/**
	 * The tag parameter is the notification id; it hides the logging field of the same name.
	 */
	private void sendNotification(String tag, Bundle requestBundle, String title, String msg)
	{
		Intent notifyIntent = null;

		if(isTablet) {
			notifyIntent = new Intent(this, SGActivityTablet.class);
		} else {
			notifyIntent = new Intent(this, SGActivitySmartphone.class);
		}

		notifyIntent.putExtras(requestBundle);
		// CLEAR_TOP together with SINGLE_TOP reuses an existing instance of the activity in the
		// task rather than stacking a new one.
		notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// Hashing the id gives each notification its own PendingIntent request code.
		// UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same code.
		int requestCode = tag.hashCode();
		int flags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT;
		// Create the PendingIntent to bring the Activity to the foreground.
		PendingIntent pendingNotifyIntent = PendingIntent.getActivity(this, requestCode, notifyIntent, flags);

		// build notification
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.telbero_icon)
				.setContentTitle(title)
				.setContentText(msg)
				.setDefaults(Notification.DEFAULT_ALL)
				.setAutoCancel(true);
		builder.setContentIntent(pendingNotifyIntent);
		Notification notification = builder.build();

		// A second message with the same id replaces the earlier notification instead of adding
		// another one.
		notificationManager.notify(tag, tag.hashCode(), notification);
	}

}
