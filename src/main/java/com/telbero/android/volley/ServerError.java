/*
 * Error carrying the server's NetworkResponse, or none when built empty.
 */
package com.telbero.android.volley;

public class ServerError extends VolleyError {

    public ServerError(final NetworkResponse response){
        super(response);
    }

    public ServerError() {
    }
}
