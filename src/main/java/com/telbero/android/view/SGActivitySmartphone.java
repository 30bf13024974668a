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

public class SGActivitySmartphone extends SGActivityMain implements SGApi {

    /**
     * Here the view are initialized.
     * Important! We bring up the server config dialog depending on the workflow,
     * when this is handled we will call the initControllers() method of the super-class.
     *
     * Also we call checkPushMessage() method. When we have a push message we will handle it there.
     *
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called first, because the library setup and reporters are done in
        // SGActivityMain.onCreate.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_smartphone_main_layout);

        // These ids exist only in the smartphone layout. findViewById gives null if the layout
        // lacks one, and the casts then store null.
        frameLayoutForMainContent = (FrameLayout) findViewById(R.id.flMainContentSmartphone);
        frameLayoutForNavigationBar = (FrameLayout) findViewById(R.id.flNavigationBarSmartphone);
		frameLayoutForMenuBar = (FrameLayout) findViewById(R.id.flMenuBarSmartphone);
        layoutForMainContentAndNavigationBar = (ViewGroup) findViewById(R.id.navigationBarAndContentContainerSmartphone);
		splashScreenContainer = (SGSplashScreenContainer) findViewById(R.id.sgSplashScreenContainerSmartphone);
        pushOverlayContainer = (SGPushOverlayContainer) findViewById(R.id.sgPushOverlayContainerSmartphone);

        // check if there is a push message
        checkPushMessage();

        // register lifecycle callback listener
        lifecycleTracker = new ActivityLifecycleTracker(this);
        getApplication().registerActivityLifecycleCallbacks(lifecycleTracker);

        // checkPushMessage above runs after the containers are assigned but before the controllers
        // exist.
        if (isDebugMode()) {
            // The dialog appears only on a fresh start (no saved state), so rotation does not
            // reopen it. A missing flag defaults to 1, meaning show. On this path initControllers
            // waits for onConfirmInput.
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
