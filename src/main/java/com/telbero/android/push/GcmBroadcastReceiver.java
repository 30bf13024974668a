package com.telbero.android.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives the push broadcast and hands it to the GcmIntentService, holding a wake lock until the
 * service calls completeWakefulIntent.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The intent is copied with an explicit component, so the service is started by class and
		// keeps every extra of the broadcast.
		startWakefulService(context, new Intent(intent).setComponent(new ComponentName(context.getPackageName(), GcmIntentService.class.getName())));
	}
}
