/*
 * A single callback that reports a failed request by its URL, response code and reason.
 */
package com.telbero.android.lib.core.event;

public interface ErrorListener {

    public void onError(String url, int responseCode, String reason);

}
