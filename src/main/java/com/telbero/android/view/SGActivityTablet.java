/*
 * Builds the tablet main screen on top of SGActivityMain's setup. The superclass onCreate first
 * configures error reporting and the library. This layout's containers are then bound to the
 * inherited fields, a pending push is checked, and a lifecycle tracker is registered, which
 * SGActivityMain.onDestroy unregisters. Controllers then start, either at once or, in debug mode,
 * after the server config dialog is confirmed through onConfirmInput.
 */
package com.telbero.android.view;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telbero.android.app11919.R;
import com.telbero.android.lib.controller.ActivityLifecycleTracker;
import com.telbero.android.api.SGApi;
import com.telbero.android.lib.view.custom.container.SGPushOverlayContainer;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;
import com.telbero.android.lib.view.custom.serverconfig.ServerConfigDialog;

public class SGActivityTablet extends SGActivityMain implements SGApi {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_tablet_main_layout);

        frameLayoutForMainContent = (FrameLayout) findViewById(R.id.flMainContentTablet);
        frameLayoutForNavigationBar = (FrameLayout) findViewById(R.id.flNavigationBarTablet);
        frameLayoutForMenuBar = (FrameLayout) findViewById(R.id.flMenuBarTablet);
        layoutForMainContentAndNavigationBar = (ViewGroup) findViewById(R.id.navigationBarAndContentContainerTablet);
        splashScreenContainer = (SGSplashScreenContainer) findViewById(R.id.sgSplashScreenContainerTablet);
        pushOverlayContainer = (SGPushOverlayContainer) findViewById(R.id.sgPushOverlayContainerTablet);

        checkPushMessage();

        // register lifecycle callback listener
        lifecycleTracker = new ActivityLifecycleTracker(this);
        getApplication().registerActivityLifecycleCallbacks(lifecycleTracker);

        if (isDebugMode()) {
            // The dialog appears only on a fresh start and while the stored flag is 1, which is
            // also its default when unset. On recreation or with the flag off, the saved server
            // URL and app identifier are applied before initControllers runs.
            if ((getPersistentIntWithDefault("show_server_config_dialog", 1) == 1) && savedInstanceState == null) {
                // DEBUG VERSION - Init debug fragment
                ServerConfigDialog serverConfigDialog = new ServerConfigDialog();
                serverConfigDialog.show(getSupportFragmentManager(), "SGServerConfigDialog");
            } else {
                // load server information
                ServerConfigDialog.connectToServer(this, getPersistentString("sg_api_server_url"));
                ServerConfigDialog.saveAppIdentifier(getPersistentString("sg_app_identifier"));
                initControllers();
            }
        } else {
            // RELEASE VERSION - Loading frontend
            initControllers();
        }
    }
}
