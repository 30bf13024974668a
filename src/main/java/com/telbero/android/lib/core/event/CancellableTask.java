/*
 * Declares a task that can be started, cancelled and asked for its duration.
 */
package com.telbero.android.lib.core.event;

public interface CancellableTask {
	
	void start();
	
	void cancel();
	
	long getDuration();

}
