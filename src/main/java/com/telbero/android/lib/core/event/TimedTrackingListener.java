package com.telbero.android.lib.core.event;

public interface TimedTrackingListener extends TrackingListener {

    public void onTimedTrack(String content, String url, String requestId, String mimeType, long cacheTime);

}
