/*
 * Routes batches of SGCommand objects from a web view to a version-specific handler by double
 * dispatch. Each command's accept call lands on one of the visit methods, and every visit method
 * in this class throws UnsupportedOperationException, so only a subclass override does real work.
 * The static lookup methods pick a handler class by "major.minor" version, create it by reflection
 * once, cache it in a map shared by all instances, and record the active IVisitor in a static
 * field. handle walks a command list and checks each command's number against the web view's
 * counter. While that visitor is a SGScannerActivity, handle holds back non-scanner commands in a
 * per-instance list until reset replays them.
 */
package com.telbero.android.lib.controller.cmdhandler;

import android.util.Log;

import com.telbero.android.lib.controller.ErrorReporter;
import com.telbero.android.lib.controller.Interface.ISGCommandHandler;
import com.telbero.android.lib.controller.Interface.IScannerCommand;
import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.controller.util.AppUtils;
import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.model.commands.SGCommands;
import com.telbero.android.lib.model.commands.client.v_1_0.SGbroadcastEvent_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGclearCache_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGcloseScanner_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGcloseView_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGdataResponse_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGflushTab_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGgetLocation_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGgetPushNotificationToken_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGgetWebStorageEntry_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGgoogleWalletChangeMaskedWallet_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGgoogleWalletEnd_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGgoogleWalletSendFullWalletRequest_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGgoogleWalletStart_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGhideBackgroundMenu_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGhideMenuBar_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGhideNavigationBar_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGhideSplashScreen_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGonload_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGopenPageExtern_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGopenPage_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGopenScanner_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGpageSizeDidChange_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGpopTabToRoot_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGpopTab_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGpreloadView_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGpresentNotification_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGpushNotificationResponseFinished_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGpushNotificationResponse_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGrefreshPage_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGregisterEvents_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGreplacePage_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGsendDataRequest_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGsetAutologinKey_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGsetBackgroundMenu_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGsetFlashlightMode_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGsetMaintenanceMode_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGsetMenuBar_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGsetNavigationBarParams_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGsetNavigationBar_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGsetPage_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGsetScrollingEnabled_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGsetSplashScreen_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGsetTouchInputEnabled_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGsetVariable_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGsetViewProperties_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGsetWebStorageEntry_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGshareItem_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGshowAlert_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGshowBackgroundMenu_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGshowMenuBar_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGshowNavigationBar_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGshowSplashScreen_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGshowTab_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGstartMonitoringResources_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGstartScanner_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGstopMonitoringResources_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGstopScanner_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGtakeScreenshot_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGtoggleKeyboard_1_0;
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
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.SGScannerActivity;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.HashMap;

import javax.xml.datatype.DatatypeConfigurationException;

/**
 * Base command handler that lets each {@link SGCommand} visit the matching visit method.
 * <br/>
 * Every visit method throws an {@link UnsupportedOperationException} unless a version specific subclass
 * overrides it.
 *
 * @see {@link ISGCommandHandler}
 * @see {@link SGCommand}
 */
public abstract class SGCommandHandlerGeneral implements HtmlPatterns, ISGCommandHandler {

    /**
     * className used for logging
     */
    private static String logTag = SGCommandHandlerGeneral.class.getSimpleName();
    /**
     * To show which version of the cmd-handler is used
     */
    private static String defaultVersion = SGActivityAbstract.getLibraryVersion();
    /**
     * The handler instances by version
     */
    private static HashMap<String, ISGCommandHandler> handlersByVersion = new HashMap<String, ISGCommandHandler>();
    /**
     * Library version specific instance
     */
    private static ISGCommandHandler handlerInstance;
    /**
     * The {@link SGCommand} currently being performed
     */
    private SGCommand currentCommand;
    /**
     * The most recently received list of {@link SGCommand}s
     */
    private SGCommands commands;
    /**
     * To track the active {@link IVisitor}
     */
    protected static IVisitor visitor;

    /**
     * Commands that will be performed when {@link #reset()} is called
     */
    private SGCommands deferredCommands = new SGCommands();

    /**
     * returns nearly always the same instance
     */
    public static synchronized ISGCommandHandler getInstance(IVisitor visitor) {
        // The default version starts as the library version and is replaced by every version that
        // getInstanceByVersion resolves, so after one caller asks for "1.1", later calls here keep
        // getting the 1.1 handler. Each call also replaces the static visitor.
        return getInstanceByVersion(visitor, SGCommandHandlerGeneral.defaultVersion);
    }

    /**
     * returns nearly always the same instance, it checks the version and looks for a new instance if
     * the version differs
     *
     * @param visitor      the active {@link IVisitor}
     * @param desiredValue the requested api version; the default version is used when null
     */
    public synchronized static ISGCommandHandler getInstanceByVersion(IVisitor visitor, String desiredValue) {
        // A null request falls back to the most recently resolved version rather than to a fixed
        // value, so the result depends on earlier calls.
        desiredValue = (desiredValue != null) ? desiredValue : defaultVersion;
        int[] versionParts = AppUtils.parseVersionParts(desiredValue);
        // The key keeps only the major and minor parts: if the parts come back as 1, 1 and 4, the
        // key is "1.1". A negative first part makes the key "1.0".
        final String desiredVersion = (versionParts[0] < 0) ? "1.0" : versionParts[0] + "." + versionParts[1];
        // The visitor is stored before the lookup and even when it fails, because handle reads
        // this shared field to decide on deferral. The latest caller's visitor therefore applies
        // to every handler instance, not only the one returned.
        SGCommandHandlerGeneral.visitor = visitor;
        // Both static methods hold the class lock, so each version key gets at most one handler
        // instance, and this lookup and the put below cannot interleave.
        if (handlersByVersion.containsKey(desiredVersion)) {
            defaultVersion = desiredVersion;
            // A cache hit also makes this version the default for later getInstance calls.
            handlerInstance = handlersByVersion.get(desiredVersion);
        } else {
            // With parts 1 and 1 this loads SGCommandHandler_1_1 from this package. That class
            // needs a public no-argument constructor and must implement ISGCommandHandler, or the
            // reflective call or the cast throws into the catch below.
            final String className = "com.telbero.android.lib.controller.cmdhandler.SGCommandHandler_" + versionParts[0] + "_" + versionParts[1];
            final Class<?> clazz;
            try {
                clazz = Class.forName(className);
                final ISGCommandHandler handler = (ISGCommandHandler) clazz.getConstructor().newInstance();
                // Only a handler that was actually created is cached and made the default, so a
                // version that failed is tried again on the next request.
                handlersByVersion.put(desiredVersion, handler);
                defaultVersion = desiredVersion;
                handlerInstance = handler;
            } catch (Exception e) {
                // Any failure is caught here, from a missing class to a failing constructor or a
                // wrong type. handlerInstance and defaultVersion keep their previous values, so
                // the caller gets the last handler resolved, or null if none has been created yet.
                ErrorReporter.logErrorWithData(logTag, "The current version of the lib has no support for the requested api with versioncode: ", desiredVersion);
                e.printStackTrace();
            }
        }

        return handlerInstance;
    }

    /**
     * Stores the given list of {@link SGCommand}s, unless it is null.
     */
    private synchronized void setCommands(SGCommands commands) {
        // A null list is ignored and the previous one stays; handle already filters null before
        // calling this.
        if (commands != null) {
            // Only the reference is kept. When reset passes the deferred list, this field points
            // at that same object, which reset then clears.
            this.commands = commands;
        }
    }

    /**
     * Checks the command's number against the web view's counter and lets the command visit this handler.
     */
    private synchronized void performCommand(SGWebView webView, final SGCommand command, boolean intern) {
        // The counter check needs a web view. Deferred commands replayed by reset arrive with a
        // null web view, so they skip both the check and the increment.
        if (webView != null) {

            final String number = command.getCommandCount();
            // Only a number accepted by SGCommand.isValidAttributeValue is compared and counted; a
            // command without one leaves the counter unchanged.
            if (SGCommand.isValidAttributeValue(number)) {
                // the web view's counter is expected to match the command's number
                if (webView.getCommandCounter() != Integer.parseInt(number)) {
                    // A mismatch is only logged under its own tag, and the command still runs.
                    // With a counter of 5 and a command numbered "7", the warning is written and
                    // the counter still advances.
                    Log.w("debugSGCommandCount", "Different counts! counter : " + webView.getCommandCounter() + " command : " + command.getCommandCount());
                }
                // The increment comes after the comparison, so each comparison sees the count from
                // before the current command.
                webView.incrementCommandCounter();
            }
        }

        if (command != null) {
            try {
                // currentCommand is set before dispatch so that it names the command being handled
                // while its visit method runs.
                currentCommand = command;
                // accept calls back into the matching visit method on this object, which is the
                // subclass override when one exists and the throwing default otherwise.
                currentCommand.accept(this, webView);

            } catch (DatatypeConfigurationException dce_) {
                dce_.printStackTrace();
                // The command is logged by its class name. handle's loop then goes on with the
                // next command instead of stopping the batch.
                ErrorReporter.logErrorWithData(logTag, "The SGCommand is not defined: ", command.getClass().getSimpleName());
            } catch (UnsupportedOperationException uoe_) {
                uoe_.printStackTrace();
                // The base visit methods end here when a handler subclass leaves them unchanged.
                // The message names both the command class and the concrete handler class. Runtime
                // exceptions of other types are not caught, so they leave handle and the remaining
                // commands of the batch are not run.
                ErrorReporter.logErrorWithData(logTag, "The SGCommand is not supported: ", command.getClass().getSimpleName() + " by the cmd-handler version: '" + getClass().getSimpleName() + "'");
            }
        }

    }

    /**
     * handle is final, so subclasses cannot change the counting and deferral rules; a null list
     * does nothing.
     */
    @Override
    public final synchronized void handle(SGWebView webView_, SGCommands commands) {
        if (commands != null) {
            // The list is stored and then iterated in its own order, so commands are performed in
            // the order received.
            setCommands(commands);
            for (SGCommand sgc : this.commands) {

                // while the scanner is shown, only scanner commands run; the others wait for reset()
                if (visitor instanceof SGScannerActivity && !(sgc instanceof IScannerCommand)) {
                    // The check uses the static visitor, so it reflects the visitor given to the
                    // latest getInstance call. Deferred commands are appended after any already
                    // waiting, and reset replays them in arrival order.
                    deferredCommands.addSGCommandToList(sgc);
                } else {
                    // The web view is passed through unchanged, so a null web view here also skips
                    // the counter handling in performCommand.
                    performCommand(webView_, sgc, false);
                }
            }
        }
    }

    /**
     * Performs all deferred commands
     */
    @Override
    public final synchronized void reset() {
        // Nothing happens when no command is waiting.
        if (deferredCommands != null && deferredCommands.getSgCommandList().size() > 0) {
            // The replay goes through handle with no web view, so the visit methods receive null
            // for it. handle also stores this list as the most recent one.
            handle(null, deferredCommands);
            // The list is cleared only after handle has returned, so every waiting command reaches
            // handle before the list empties.
            deferredCommands.clearCommandList();
        }
    } // reset()

    /**
     * A handler version that does not override a visit method throws here. performCommand catches
     * and logs that, so the command is skipped while the rest of the batch continues.
     */
    @Override
    public void visitOnload(SGWebView webView, SGonload_1_0 command_) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitShowAlert(SGWebView webView_, SGshowAlert_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitPresentNotification(SGWebView webView_, SGpresentNotification_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitCloseView(SGWebView webView_, SGcloseView_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitClearCache(SGWebView webView_, SGclearCache_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitTakeScreenshot(SGWebView webView_, SGtakeScreenshot_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitSetMaintenanceMode(SGWebView webView_, SGsetMaintenanceMode_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitShareItem(SGWebView webView_, SGshareItem_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitSetTouchInputEnabled(SGWebView webView_, SGsetTouchInputEnabled_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitSetViewProperties(SGWebView webView_, SGsetViewProperties_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitPageSizeDidChange(SGWebView webView_, SGpageSizeDidChange_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitSetScrollingEnabled(SGWebView webView_, SGsetScrollingEnabled_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitPreloadView(SGWebView webView_, SGpreloadView_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitStartMonitoringResources(SGWebView webView_, SGstartMonitoringResources_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitStopMonitoringResources(SGWebView webView_, SGstopMonitoringResources_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitSetVariable(SGWebView webView_, SGsetVariable_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitSetWebStorageEntry(SGWebView webView_, SGsetWebStorageEntry_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitGetWebStorageEntry(SGWebView webView_, SGgetWebStorageEntry_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitSetAutologinKey(SGWebView webView_, SGsetAutologinKey_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitRefreshPage(SGWebView webView_, SGrefreshPage_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitSendDataRequest(SGWebView webView_, SGsendDataRequest_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitDataResponse(SGWebView webView_, SGdataResponse_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitToggleKeyboard(SGWebView webView_, SGtoggleKeyboard_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitGetLocation(SGWebView webView_, SGgetLocation_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitGetPushNotificationToken(SGWebView webView_, SGgetPushNotificationToken_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitPushNotificationResponseFinished(SGWebView webView_, SGpushNotificationResponseFinished_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitPushNotificationResponse(SGWebView webView_, SGpushNotificationResponse_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitRegisterEvents(SGWebView webView_, SGregisterEvents_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitBroadcastEvent(SGWebView webView_, SGbroadcastEvent_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitReplacePage(SGWebView webView_, SGreplacePage_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitShowTab(SGWebView webView_, SGshowTab_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitFlushTab(SGWebView webView_, SGflushTab_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitPopTabToRoot(SGWebView webView_, SGpopTabToRoot_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitPopTab(SGWebView webView_, SGpopTab_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitShowBackgroundMenu(SGWebView webView_, SGshowBackgroundMenu_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitHideBackgroundMenu(SGWebView webView_, SGhideBackgroundMenu_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitSetBackgroundMenu(SGWebView webView_, SGsetBackgroundMenu_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitShowNavigationBar(SGWebView webView_, SGshowNavigationBar_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitHideNavigationBar(SGWebView webView_, SGhideNavigationBar_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitSetNavigationBar(SGWebView webView_, SGsetNavigationBar_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitSetNavigationBarParams(SGWebView webView_, SGsetNavigationBarParams_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitShowMenuBar(SGWebView webView_, SGshowMenuBar_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitHideMenuBar(SGWebView webView_, SGhideMenuBar_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitSetMenuBar(SGWebView webView_, SGsetMenuBar_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitSetPage(SGWebView webView_, SGsetPage_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitOpenPage(SGWebView webView_, SGopenPage_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitOpenPageExtern(SGWebView webView_, SGopenPageExtern_1_0 command) {
        throw new UnsupportedOperationException();
    }

    /**
     * This method takes a command class from the v_1_1 package although it sits among the 1.0
     * methods. A handler that leaves it alone logs that command as unsupported.
     */
    @Override
    public void visitSetLocalization(SGWebView webView_, _SGsetLocalization_1_1 command) {
        throw new UnsupportedOperationException();
    } // visitSetLocalization

    @Override
    public void visitUpdateLocalization(SGWebView webView, _SGupdateLocalization_1_1 command_) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitSetCurrentLocale(SGWebView webView_, _SGsetCurrentLocale_1_1 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitHideSplashScreen(SGWebView webView_, SGhideSplashScreen_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitSetSplashScreen(SGWebView webView_, SGsetSplashScreen_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitShowSplashScreen(SGWebView webView_, SGshowSplashScreen_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitSetFlashlightMode(SGWebView webView_, SGsetFlashlightMode_1_0 command) {
        throw new UnsupportedOperationException();
    }

    /**
     * While the visitor is a SGScannerActivity, handle lets a command reach its visit method only
     * if the command implements IScannerCommand; any other command waits for reset.
     */
    @Override
    public void visitOpenScanner(SGWebView webView, SGopenScanner_1_0 command_) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitCloseScanner(SGWebView webView_, SGcloseScanner_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitStartScanner(SGWebView webView_, SGstartScanner_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitStopScanner(SGWebView webView, SGstopScanner_1_0 command_) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitGoogleWalletSendFullWalletRequest(SGWebView webView_, SGgoogleWalletSendFullWalletRequest_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitGoogleWalletEnd(SGWebView webView_, SGgoogleWalletEnd_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitGoogleWalletStart(SGWebView webView_, SGgoogleWalletStart_1_0 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitGoogleWalletChangeMaskedWallet(SGWebView webView_, SGgoogleWalletChangeMaskedWallet_1_0 command) {
        throw new UnsupportedOperationException();
    }

    /**
     * The 1.1 command classes have methods with their own names, so overriding visitOpenPage alone
     * does not override this method; a 1.1 handler must override both.
     */
    @Override
    public void visitOpenPageV11(SGWebView webView_, SGopenPage_1_1 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitShowTabV11(SGWebView webView_, SGshowTab_1_1 command) {
        throw new UnsupportedOperationException();
    }

    /**
     * Overriding visitClearCache likewise leaves this method throwing for SGclearCache_1_1
     * commands.
     */
    @Override
    public void visitClearCacheV11(SGWebView webView_, SGclearCache_1_1 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitStopMonitoringResourcesV11(SGWebView webView_, SGstopMonitoringResources_1_1 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitSetPreferredStatusBarStyle(SGWebView webView_, SGsetPreferredStatusBarStyle_1_1 command) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitSetConnectionLossMonitoringEnabled(SGWebView webView, SGsetConnectionLossMonitoringEnabled_1_1 command_) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitPerformCommandsAfterDelay(SGWebView webView, SGperformCommandsAfterDelay_1_1 command_) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitCleanTab(SGWebView webView, SGcleanTab_1_1 command_) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitTerminateApp(SGWebView webView, SGterminateApp_1_1 command_) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visitScannerCaptureImage(SGWebView webView, SGscannerCaptureImage_1_1 command) {
        throw new UnsupportedOperationException();
    }

    /**
     * SGopenScanner_1_1 gets its own method separate from visitOpenScanner, so each must be
     * overridden on its own.
     */
    @Override
    public void visitOpenScannerV11(SGWebView webView, SGopenScanner_1_1 command_) {
        throw new UnsupportedOperationException();
    }

    /**
     * A new method added to ISGCommandHandler needs a body either here or in each concrete
     * subclass. A throwing default here lets subclasses that do not override it compile, and the
     * new command is logged as not supported for them.
     */
    @Override
    public void visitSetScannerMode(SGWebView webView, SGsetScannerMode_1_1 command_) {
        throw new UnsupportedOperationException();
    }
}
