package com.telbero.android.lib.core;

import android.util.Log;

import com.telbero.android.lib.controller.util.AppUtils;
import com.telbero.android.lib.core.event.ResourceManager;
import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Decides whether failed requests may be retried automatically and shows an error dialog when retries take too long.
 */
public final class RetryManager implements HtmlPatterns {
    private static RetryManager instance;
    private String logTag = getClass().getSimpleName();
    private Map<CacheEntry, Long> retryTimes;
    static SGActivityAbstract activity;
    volatile boolean dialogShowing;

    /**
     * Constructor set to private because of singleton pattern.
     */
    private RetryManager() {
        // Synchronized because retries are recorded and removed from different threads; each
        // request maps to the timestamp of its first retry.
        retryTimes = Collections.synchronizedMap(new HashMap<CacheEntry, Long>());
    }

    /**
     * Checks if the related request is allowed to be retried automatically.
     * 
     * @param statusCode The network http status code
     * @param cacheEntry The related request
     * @param timeElapsed A time value in milliseconds used to measure how long the request has been retried
     * @return {@code true} if a retry is allowed
     */
    public final boolean canAutoRetry(int statusCode, CacheEntry cacheEntry, long timeElapsed) {
        boolean canAutoRetry = false;

        if (cacheEntry == null) {
            return canAutoRetry;
        }

        // Client errors (400 to 499) are retried only when the entry already holds data; a status
        // of 0 or below is never retried.
        boolean canRetryStatus =
                        statusCode > 0 && (statusCode < 400 || statusCode > 499 || cacheEntry.hasData());

        if (!canRetryStatus) {
            Log.w(logTag, "no autoRetry with request/id: " + cacheEntry.getKey() + ", got httpStatusCode: "
                            + statusCode);
        } else {

            RetryStatus statusCodeResult = RetryStatus.SG_RETRY_STATUSCODE_NOT_POSSIBLE;

            if (cacheEntry != null) {
                // The first failure stores its start time and retries straight away; later
                // failures are measured against that stored time.
                if (!retryTimes.containsKey(cacheEntry)) {
                    retryTimes.put(cacheEntry, timeElapsed);

                    // do it directly the first time
                    statusCodeResult = RetryStatus.SG_RETRY_STATUSCODE_DIRECTLY;

                } else {

                    long currentTimeElapsed = AppUtils.elapsedMillis(retryTimes.get(cacheEntry), timeElapsed);

                    // Once 10000 updates are reached the status stays NOT_POSSIBLE, so no retry is
                    // made.
                    if (cacheEntry.getUpdateCount() < 10000) {
                        // After 25 seconds of retrying, the user is shown the error dialog and the
                        // request is held until the dialog is confirmed.
                        if (currentTimeElapsed >= 25000) {
                            showErrorDialog(logTag);
                            statusCodeResult = RetryStatus.SG_RETRY_STATUSCODE_LATER;
                        } else {
                            statusCodeResult = RetryStatus.SG_RETRY_STATUSCODE_DIRECTLY;
                        }
                    } else {
                        Log.w(logTag, "canAutoRetry() limit reached with try: " + cacheEntry.getUpdateCount());
                    }
                }
            }

            switch (statusCodeResult) {
            case SG_RETRY_STATUSCODE_DIRECTLY:
                canAutoRetry = true;
                // A direct retry is queued again with a 5000 ms delay; a later retry queues
                // nothing here and waits for cancelPendingRequests.
                ActionDispatcher.getResourceManager(activity).retry(cacheEntry, 5000);
                break;
            case SG_RETRY_STATUSCODE_LATER:
                canAutoRetry = true;
                break;
            case SG_RETRY_STATUSCODE_NOT_POSSIBLE:
                Log.w(logTag, "autoRetry with request/id: " + cacheEntry.getKey()
                                + " is not possible, current try is: '" + cacheEntry.getUpdateCount() + "'");
                break;
            }
        }

        return canAutoRetry;
    }

    public final void removeRequest(CacheEntry cacheEntry) {
        if (cacheEntry != null) {
            retryTimes.remove(cacheEntry);
        }
    }

    /**
     * Shows an error dialog
     * 
     * @param logTag The calling class name
     */
    public final void showErrorDialog(String logTag) {
        // The flag makes sure only one dialog is queued at a time; it is cleared by the dialog
        // button or by clear().
        if (activity != null && !activity.isFinishing()) {
            if (!dialogShowing) {
                dialogShowing = true;
                activity.runOnUiThread(new ErrorDialogRunnable(this));
            }
        } else {
            Log.w(this.logTag, "showAlert(), mActivity is not available");
        }
    }

    /**
     * Synchronized singleton-getter of this methods instance.
     * 
     * @param activity The {@link SGActivityAbstract} instance
     * @return A shared and thread safe instance of this object
     */
    public static synchronized RetryManager getInstance(SGActivityAbstract activity) {
        if (instance == null) {
            instance = new RetryManager();
        }
        // A null activity keeps the one stored earlier, so callers without an activity still reach
        // the last known one.
        if (activity != null) {
            RetryManager.activity = activity;
        }
        return instance;
    }

    /**
     * Hands all held requests to the resource manager with a delay of 0 and clears them.
     */
    protected final void cancelPendingRequests() {
        ResourceManager m = ActionDispatcher.getResourceManager(RetryManager.activity);
        if (m != null) {
            // Requeues every held request with no delay before forgetting them; if no manager is
            // found they are kept.
            m.retryAll(retryTimes.keySet(), 0);
            retryTimes.clear();
        }
    }

    /**
     * Clears the held requests and resets the dialog flag
     */
    public final void clear() {
        if (retryTimes != null) {
            retryTimes.clear();
            dialogShowing = false;
        }
    }

    /**
     * Gets {@link RetryManager#dialogShowing}
     * 
     * @return Flag whether a dialog is shown or not
     */
    public final boolean isDialogShowing() {
        return dialogShowing;
    }
}
