/*
 * Adds handlers for version 1.1 client commands on top of the 1.0 routing. Each forwards the
 * SGWebView and the typed 1.1 command unchanged to the same-named method of the inherited visitor.
 * Because it subclasses SGCommandHandler_1_0, one instance answers both 1.0 and 1.1 commands, and
 * the inherited 1.0 handlers are final and run as defined there. Like its parent, it keeps no
 * state and does no checking of its own.
 */
package com.telbero.android.lib.controller.cmdhandler;

import com.telbero.android.lib.model.commands.client.v_1_1.SGcleanTab_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1.SGclearCache_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1.SGopenPage_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1.SGopenScanner_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1.SGperformCommandsAfterDelay_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1.SGscannerCaptureImage_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1.SGsetConnectionLossMonitoringEnabled_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1.SGsetPreferredStatusBarStyle_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1.SGsetScannerMode_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1.SGshowTab_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1.SGstopMonitoringResources_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1.SGterminateApp_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1._SGsetCurrentLocale_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1._SGsetLocalization_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1._SGupdateLocalization_1_1;
import com.telbero.android.lib.view.custom.SGWebView;

/**
 * Some 1.1 command types share a name with a 1.0 type: open page, show tab, clear cache, stop
 * monitoring resources and open scanner. Each of these gets a separate V11-suffixed handler rather
 * than an override, so both versions stay reachable side by side.
 */
public class SGCommandHandler_1_1 extends SGCommandHandler_1_0 {

    /**
     * A 1.1 open-page command reaches only visitOpenPageV11 and never passes through the 1.0
     * visitOpenPage. A change to the 1.0 handling does not affect it.
     */
    @Override
    public final void visitOpenPageV11(SGWebView webView, SGopenPage_1_1 command) {
        visitor.visitOpenPageV11(webView, command);
    }

    @Override
    public final void visitShowTabV11(SGWebView webView, SGshowTab_1_1 command) {
        visitor.visitShowTabV11(webView, command);
    }

    @Override
    public final void visitClearCacheV11(SGWebView webView, SGclearCache_1_1 command) {
        visitor.visitClearCacheV11(webView, command);
    }

    @Override
    public final void visitStopMonitoringResourcesV11(SGWebView webView,
                                               SGstopMonitoringResources_1_1 command) {
        visitor.visitStopMonitoringResourcesV11(webView, command);
    }

    @Override
    public final void visitSetPreferredStatusBarStyle(SGWebView webView,
                                               SGsetPreferredStatusBarStyle_1_1 command) {
        visitor.visitSetPreferredStatusBarStyle(webView, command);
    }

    @Override
    public final void visitSetConnectionLossMonitoringEnabled(SGWebView webView,
                                                       SGsetConnectionLossMonitoringEnabled_1_1 command) {
        visitor.visitSetConnectionLossMonitoringEnabled(webView, command);
    }

    /**
     * Whatever delay this command carries is applied, if at all, by the visitor. The handler reads
     * no field of the command and only passes it on.
     */
    @Override
    public final void visitPerformCommandsAfterDelay(SGWebView webView,
                                              SGperformCommandsAfterDelay_1_1 command) {
        visitor.visitPerformCommandsAfterDelay(webView, command);
    }

    /**
     * It is forwarded like any other command. Nothing in this class runs after the visitor call,
     * so no cleanup here depends on that call returning.
     */
    @Override
    public final void visitTerminateApp(SGWebView webView,
                                 SGterminateApp_1_1 command) {
        visitor.visitTerminateApp(webView, command);
    }

    @Override
    public final void visitScannerCaptureImage(SGWebView webView,
                                        SGscannerCaptureImage_1_1 command) {
        visitor.visitScannerCaptureImage(webView, command);
    }

    @Override
    public final void visitOpenScannerV11(SGWebView webView, SGopenScanner_1_1 command) {
        visitor.visitOpenScannerV11(webView, command);
    }

    @Override
    public final void visitSetScannerMode(SGWebView webView, SGsetScannerMode_1_1 command) {
        visitor.visitSetScannerMode(webView, command);
    }

    @Override
    public final void visitCleanTab(SGWebView webView, SGcleanTab_1_1 command) {
        visitor.visitCleanTab(webView, command);
    }

	/**
	 * These localization handlers take the underscore-prefixed 1.1 types as named and forward them
	 * in the same way as the rest.
	 */
	@Override
	public final void visitSetLocalization(SGWebView webView, _SGsetLocalization_1_1 command) {
		visitor.visitSetLocalization(webView, command);
	}

	@Override
	public final void visitUpdateLocalization(SGWebView webView, _SGupdateLocalization_1_1 command) {
		visitor.visitUpdateLocalization(webView, command);
	}

	@Override
	public final void visitSetCurrentLocale(SGWebView webView, _SGsetCurrentLocale_1_1 command) {
		visitor.visitSetCurrentLocale(webView, command);
	}

}
