package com.telbero.android.lib.core;

/**
 * Holds the possible states for a {@link CacheEntry} retry
 */
public enum RetryStatus {
    /**
     * Retry possible and do it
     */
    SG_RETRY_STATUSCODE_DIRECTLY,
    /**
     * Retry possible but later
     */
    SG_RETRY_STATUSCODE_LATER,
    /**
     * Retry not possible
     */
    SG_RETRY_STATUSCODE_NOT_POSSIBLE
}
