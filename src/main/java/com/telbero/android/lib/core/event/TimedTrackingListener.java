/*
 * Adds a parse step to TrackingListener, which both resource parsers implement.
 */
package com.telbero.android.lib.core.event;

public interface TimedTrackingListener extends TrackingListener {

    public void parse(String content, String url, String requestId, String mimeType, long cacheTime);

}
