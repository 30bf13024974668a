package com.telbero.android.volley;

/**
 * An interface for a cache keyed by a String with a byte array as data.
 */
public interface Cache {

    /**
     * Data and metadata of one cache entry; a Response only keeps a reference to it.
     */
    public static class Entry {
    }
}
