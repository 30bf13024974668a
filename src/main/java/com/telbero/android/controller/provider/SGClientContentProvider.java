package com.telbero.android.controller.provider;

import com.telbero.android.SGApplication;
import com.telbero.android.lib.controller.provider.SGContentProvider;

/**
 * Application specific ContentProvider instance
 * <p/>
 * <p><strong>The Content Provider authority is the application package name</strong></p>
 */
public class SGClientContentProvider extends SGContentProvider
{
    /**
     * Application Package Name (used as the Provider Authority)
     */
    private static final String packageName = SGApplication.getAppContext().getPackageName();

    /**
     * Getter for the Content Provider Authority, which equals the Application Package Name
     */
    @Override
    public final String getAuthority()
    {
        // Fixed at class load; getAppPackageName instead reads the context on every call.
        return packageName;
    }

    public static String getAppPackageName()
    {
        return SGApplication.getAppContext().getPackageName();
    }

}
