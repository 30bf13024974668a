package com.telbero.android.view;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.telbero.android.api.SGApi;
import com.telbero.android.app11919.R;
import com.telbero.android.controller.provider.SGClientContentProvider;
import com.telbero.android.lib.controller.ActivityLifecycleTracker;
import com.telbero.android.lib.controller.CommandBridge;
import com.telbero.android.lib.controller.CrashReporter;
import com.telbero.android.lib.controller.ErrorReporter;
import com.telbero.android.lib.controller.PushRegistrar;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.serverconfig.ServerConfigDialogListener;

/**
 * <p>The main Activity, extended by the smartphone and tablet activities.</p>
 *
 * <p>The last opened notification id is kept to prevent double opens from the same push message.</p>
 *
 */
public class SGActivityMain extends SGActivityAbstract implements SGApi, ServerConfigDialogListener {

    /**
     * Static so the id outlives a single activity instance and is shared by the smartphone and
     * tablet subclasses. Only the most recent id is kept, so the sequence A, B, A opens A twice.
     */
    private static String lastOpenedNotificationId;

    /** The lifecycle callback this activity registered with the application; unregistered in onDestroy. */
    protected ActivityLifecycleTracker lifecycleTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The crash reporter is installed only outside debug mode. In debug builds the platform's
        // default handler stays in place.
        if (!getResources().getBoolean(R.bool.debug)) {
            uncaughtExceptionHandler = CrashReporter.getInstance(this);
            ((CrashReporter) uncaughtExceptionHandler).setEndpoint(getString(R.string.crashLogUrl));
            // This replaces the default handler for every thread in the process, not just this
            // activity.
            Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
        }

        commandErrorLogger = ErrorReporter.getInstance(this);
        commandErrorLogger.setSource(getString(R.string.errorLogUrl));

        commandErrorLogger.setLogLevel(Log.ERROR);

        // Tablet mode needs all three: a large or bigger screen layout, API level 11 or higher,
        // and the isTabletApp resource set. This matches the test in SGStartupPage, so the library
        // is given the same mode the launcher picked.
        boolean tablet = ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE)
                && isSdkVersionAtLeast(Build.VERSION_CODES.HONEYCOMB)
                && getResources().getBoolean(R.bool.isTabletApp);

        boolean isDebug = getResources().getBoolean(R.bool.debug);
        String appIdentifier = getResources().getString(R.string.appIdentifier);
        String apiUrl = getResources().getString(R.string.apiUrl);
        // The reporters and this library setup are kept before super.onCreate, so the base class's
        // onCreate runs with them already in place.
        initLibrary("testTesttest", SGClientContentProvider.getAppPackageName(), "1.1.5", isDebug, tablet, appIdentifier, apiUrl);

        super.onCreate(savedInstanceState);
    }

    /**
     * Checks the intent for a push notification and handles it, this method is only meant to be used in subclasses of this activity.
     *
     * @return True if was a push notification and the push handler was invoked, false otherwise
     */
    protected final boolean checkPushMessage() {
        // Returns false when there are no extras, when there is no "telbero" extra, or when the
        // id equals the last one opened. A repeated intent with the same id is therefore ignored.
        boolean retVal = false;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // get notification id
            String notificationId = extras.getString("telbero");

            if (notificationId != null) {
                // check if notification has already opened: (see comment in SGActivityMain class)
                if ((lastOpenedNotificationId != null) && (notificationId.equals(lastOpenedNotificationId))) {
                    // already opened, nothing to do
                } else {
                    // Debug builds only: shows the id on screen so the push path can be followed
                    // by hand.
                    if (isDebugMode()) { Toast.makeText(this,"checkPushMessage => open push notification with notificationId: "+notificationId, Toast.LENGTH_LONG).show(); }

                    // store the last opened notification id to prevent double opens(see comment in this class)
                    lastOpenedNotificationId = notificationId;

                    // show the push overlay until the server has finished this notification
                    PushRegistrar.getInstance(this).showOverlay(notificationId);

                    // pass notification to interface controller
                    interfaceController.onPushNotificationOpened(notificationId);

                    // True only when the id was handed to interfaceController in this call.
                    retVal = true;
                }
            } else {
                Log.w(logTag, "checkPushMessage => no notification found with id: " + notificationId);
            }
        }

        return retVal;
    }

    /*
     * Activity lifecycle
     */

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        getApplication().unregisterActivityLifecycleCallbacks(lifecycleTracker);
        super.onDestroy();
    }

    /**
     * This will setup the controller and call the onAppStarted callback.
     */
    protected final void initControllers() {
        // the app version for appStart
        String versionName = null;
        // The transaction id is the package's versionName. If the lookup fails, null is still
        // passed to onAppStarted.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException exception) {
            exception.printStackTrace();
        }

        // init controller
        if (interfaceController == null) {
            // Created only on the first call. Later calls, such as after the server dialog is
            // confirmed, reuse the same controller.
            interfaceController = CommandBridge.getInstance(this);
        }

        // call onAppStarted callback
        if (interfaceController != null) {
            // The callback runs on every call, even when the controller already existed.
            interfaceController.onAppStarted(versionName);
        }
    }

    @Override
    public final void onConfirmInput() {
        // Confirming the server config dialog continues startup the way the non-dialog path does
        // immediately.
        initControllers();
    }

    @Override
    public final void onCancelInput() {
        // Cancelling the server config dialog is treated like a back press.
        onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent must come before checkPushMessage, which reads getIntent(). Without it, the
        // original launch intent would be checked again and the new push would be missed.
        super.onNewIntent(intent);

        // save intent
        setIntent(intent);

        // check if this was a push click and pass message to onPushNotificationOpened()
        checkPushMessage();
    }
}
