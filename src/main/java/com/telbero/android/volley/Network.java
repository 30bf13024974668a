package com.telbero.android.volley;

/**
 * An interface for performing requests.
 */
public interface Network {
    /**
     * No checked exception is declared, so an implementation cannot throw VolleyError from here.
     */
    public NetworkResponse performRequest(Request<?> request);
}
