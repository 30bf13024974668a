/*
 * Signals that a response could not be parsed, carrying its response or cause.
 */
package com.telbero.android.volley;

public class ParseError extends VolleyError {
    public ParseError() {        
    }
    public ParseError(final NetworkResponse response){
        super(response);
    }
    
    public ParseError(Throwable cause) {
        super(cause);
    }
}
