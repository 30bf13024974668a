// Stand-in for Google Play services' ConnectionResult: the real library is not served by any
// registry here. Only the status code the app compares with.
package com.google.android.gms.common;

public class ConnectionResult {

    /** The services are present and the connection succeeded. */
    public static final int SUCCESS = 0;
}
