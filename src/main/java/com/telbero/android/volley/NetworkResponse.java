package com.telbero.android.volley;

/**
 * Data and headers returned from a Network. The errors only keep a reference to it.
 */
public class NetworkResponse {
}
