package com.telbero.android.lib.controller;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Infers foreground or background from the counts of resumed and stopped activities across the
 * whole app.
 */
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

	private String logTag = getClass().getSimpleName();

	//========//
	// FIELDS //
	//========//

	private static SGActivityAbstract activity;

	/** Counts how often stopped. */
	private static int stoppedCount = 0;
	/** Counts how often resumed. */
	private static int resumedCount = 0;

	//==========//
	// LIFECYLE //
	//==========//

	public ActivityLifecycleTracker(Context context) {
		// The context must be an SGActivityAbstract, or this cast throws ClassCastException.
		activity = (SGActivityAbstract) context;
	}

	@Override
	public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public final void onActivityStarted(Activity activity) {
	}

	@Override
	public final void onActivityResumed(Activity activity) {
		resumedCount++;

		notifyVisibilityChange();
	}

	@Override
	public final void onActivityPaused(Activity activity) {
	}

	@Override
	public final void onActivityStopped(Activity activity) {
		stoppedCount++;

		notifyVisibilityChange();
	}

	@Override
	public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public final void onActivityDestroyed(Activity activity) {
	}

	/**
	 * Compares the current count of resumed/stopped activities for this app and
	 * notifies the root activity whether the app went to background or foreground.
	 */
	private static void notifyVisibilityChange() {
		// Equal counts mean background, e.g. 3 resumes and 3 stops; a switch between activities
		// can briefly hit equality and also more stops than resumes, which notifies nothing.
		if (stoppedCount == resumedCount) { //all resumed activities were stopped
			activity.onAppEnteredBackground();
		} else if (resumedCount > stoppedCount) { // means more resumed than stopped apps
			activity.onAppEnteredForeground();
		}
	}
}
