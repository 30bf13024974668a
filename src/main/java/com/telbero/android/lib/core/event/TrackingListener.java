package com.telbero.android.lib.core.event;

public interface TrackingListener {

    public void onFlagTracked(String requestId, String groupId, String url, boolean isPositive);
    
    public void onValueTracked(String requestId, Object result, long cacheTime);
    
    public void onTrackEvent(String category, int action, String label, String value);

}
