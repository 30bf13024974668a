package com.telbero.android.push;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.SparseArray;

/**
 * Receives the push broadcast and hands it to the GcmIntentService, holding a wake lock until the
 * service calls completeWakefulIntent.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver
{
	private static final String EXTRA_WAKE_LOCK_ID = "com.telbero.android.push.wakelockid";
	private static final SparseArray<PowerManager.WakeLock> wakeLocks = new SparseArray<PowerManager.WakeLock>();
	private static int nextId = 1;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Intent serviceIntent = new Intent(intent).setComponent(new ComponentName(context.getPackageName(), GcmIntentService.class.getName()));
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "telbero:push");
		synchronized (wakeLocks) {
			int id = nextId++;
			serviceIntent.putExtra(EXTRA_WAKE_LOCK_ID, id);
			wakeLock.acquire(60 * 1000);
			wakeLocks.put(id, wakeLock);
		}
		context.startService(serviceIntent);
	}

	public static boolean completeWakefulIntent(Intent intent)
	{
		int id = intent.getIntExtra(EXTRA_WAKE_LOCK_ID, 0);
		synchronized (wakeLocks) {
			PowerManager.WakeLock wakeLock = wakeLocks.get(id);
			if (wakeLock == null) {
				return false;
			}
			if (wakeLock.isHeld()) {
				wakeLock.release();
			}
			wakeLocks.remove(id);
			return true;
		}
	}
}
