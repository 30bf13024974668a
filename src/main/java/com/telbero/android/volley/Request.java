package com.telbero.android.volley;

/**
 * Base class of a network request whose response is parsed into a T. Nothing in this package
 * calls its members.
 *
 * @param <T> Parsed type of the response
 */
public abstract class Request<T> {
}
