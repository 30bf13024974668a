package com.telbero.android;

import android.content.Context;

/**
 * SGApplication is a simple Application extension that is utilized by the SGClientContentProvider
 */
public class SGApplication extends android.app.Application
{
    /** The Application instance */
    private static SGApplication instance;

    /**
     * The platform creates the Application before any provider or activity, so the static field is
     * set once per process before getAppContext is read.
     */
    public SGApplication()
    {
        //initialize the field when the Application instance is loaded
        instance = this;
    }

    /**
     * Helper method to access the Application Instance
     * <p/>
     * note: this is required by the SGClientContentProvider
     *
     * @return the Application instance
     */
    public static Context getAppContext()
    {
        return SGApplication.instance;
    }
}
