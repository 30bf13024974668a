package com.telbero.android.volley;

/**
 * Indicates that there was a network error when performing a Volley request.
 */
public class NoConnectionError extends NetworkError {

    /**
     * As a subclass of NetworkError, it is also caught by any handler for NetworkError.
     */
    public NoConnectionError() {
    }

    public NoConnectionError(Throwable reason) {
        super(reason);
    }
}
