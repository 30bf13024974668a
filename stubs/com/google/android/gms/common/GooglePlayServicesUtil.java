// Stand-in for Google Play services' GooglePlayServicesUtil: the real library is not served by
// any registry here. The stand-in services are part of the app, so they are always present.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    /**
     * Always SUCCESS; the real library checks the device.
     */
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** No stand-in error can be repaired by the user. */
    public static boolean isUserRecoverableError(int errorCode) {
        return false;
    }

    /** There is no repair dialog for an error that is not recoverable. */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return null;
    }
}
