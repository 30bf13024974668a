/*
 * Request timeout, which carries no response, message or cause.
 */
package com.telbero.android.volley;

public class TimeoutError extends VolleyError {
}
