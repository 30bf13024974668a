/*
 * Base of the request errors. networkResponse is final and set in every constructor: it holds the
 * response only when one was passed and is null otherwise. Any message or cause goes to Exception.
 */
package com.telbero.android.volley;

@SuppressWarnings("serial")
public class VolleyError extends Exception {
    public final NetworkResponse networkResponse;

    public VolleyError() {
        networkResponse = null;
    }

    public VolleyError(final NetworkResponse response) {
        networkResponse = response;
    }

    public VolleyError(final String exceptionMessage) {
        super(exceptionMessage);
        networkResponse = null;
    }

    public VolleyError(final String exceptionMessage, final Throwable reason) {
        super(exceptionMessage, reason);
        networkResponse = null;
    }

    public VolleyError(final Throwable cause) {
        super(cause);
        networkResponse = null;
    }
}
