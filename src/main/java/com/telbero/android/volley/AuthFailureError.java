package com.telbero.android.volley;

import android.content.Intent;

/** Error indicating that there was an authentication failure when performing a Request.
 *
 */
public class AuthFailureError extends VolleyError {
    /** An intent that can be used to resolve this exception. */
    private Intent mResolutionIntent;

    public AuthFailureError() { }

    /**
     * Only this constructor sets the resolution intent. Every other constructor leaves
     * getResolutionIntent returning null.
     */
    public AuthFailureError(Intent intent) {
        mResolutionIntent = intent;
    }

    public AuthFailureError(final NetworkResponse response){
        super(response);
    }

    public AuthFailureError(final String exceptionMessage) {
        super(exceptionMessage);
    }

    public AuthFailureError(final String exceptionMessage, final Exception reason){
        super(exceptionMessage, reason);
    }

    public Intent getResolutionIntent() {
        return mResolutionIntent;
    }

    @Override
    public String getMessage() {
        // When an intent is present, this fixed text replaces any message given to the superclass.
        if (mResolutionIntent != null) {
            return "User needs to (re)enter credentials.";
        }
        return super.getMessage();
    }
}
