/*
 * Network-level failure, optionally carrying the received response or the underlying cause.
 */
package com.telbero.android.volley;

public class NetworkError extends VolleyError {
    public NetworkError() {
    }

    public NetworkError(final NetworkResponse response){
        super(response);
    }

    public NetworkError(Throwable cause) {
        super(cause);
    }
}
