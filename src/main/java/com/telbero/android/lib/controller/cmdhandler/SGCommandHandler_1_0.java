/*
 * Routes version 1.0 client commands to a shared visitor. Each handler method takes an SGWebView
 * and one typed 1.0 command object, and hands both unchanged to the method of the same name on the
 * inherited visitor member. The class holds no state of its own and adds no checks, so every
 * effect of a command comes from that visitor, including what happens when an argument is null.
 * Each method is an @Override of a supertype declaration and is final, so subclasses can add
 * handlers for newer command versions while the 1.0 routing stays fixed. Calls may arrive in any
 * order, and nothing here pairs or sequences them.
 */
package com.telbero.android.lib.controller.cmdhandler;

import com.telbero.android.lib.menu.HtmlPatterns;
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
import com.telbero.android.lib.view.custom.SGWebView;

public class SGCommandHandler_1_0 extends SGCommandHandlerGeneral implements HtmlPatterns {

    /**
     * The handler forwards the command without reading any of its fields. The webView argument is
     * passed along unchanged, so the visitor acts on the same view the handler was called with.
     */
    @Override
    public final void visitOnload(SGWebView webView, SGonload_1_0 command) {
        visitor.visitOnload(webView, command);
    }

    /**
     * Being final, this routing cannot be replaced by a subclass. A subclass can only add
     * separately named methods for newer command types, as SGCommandHandler_1_1 does with its V11
     * variants.
     */
    @Override
    public final void visitShowAlert(SGWebView webView, SGshowAlert_1_0 command) {
        visitor.visitShowAlert(webView, command);
    }

    @Override
    public final void visitPresentNotification(SGWebView webView, SGpresentNotification_1_0 command) {
        visitor.visitPresentNotification(webView, command);
    }

    @Override
    public final void visitCloseView(SGWebView webView, SGcloseView_1_0 command) {
        visitor.visitCloseView(webView, command);
    }

    /**
     * Every handler returns void. Any outcome, such as a cleared cache, is a side effect inside
     * the visitor, and a caller learns nothing from this call returning.
     */
    @Override
    public final void visitClearCache(SGWebView webView, SGclearCache_1_0 command) {
        visitor.visitClearCache(webView, command);
    }

    @Override
    public final void visitTakeScreenshot(SGWebView webView, SGtakeScreenshot_1_0 command) {
        visitor.visitTakeScreenshot(webView, command);
    }

    @Override
    public final void visitSetMaintenanceMode(SGWebView webView, SGsetMaintenanceMode_1_0 command) {
        visitor.visitSetMaintenanceMode(webView, command);
    }

    @Override
    public final void visitShareItem(SGWebView webView, SGshareItem_1_0 command) {
        visitor.visitShareItem(webView, command);
    }

    @Override
    public final void visitSetTouchInputEnabled(SGWebView webView, SGsetTouchInputEnabled_1_0 command) {
        visitor.visitSetTouchInputEnabled(webView, command);
    }

    @Override
    public final void visitSetScrollingEnabled(SGWebView webView, SGsetScrollingEnabled_1_0 command) {
        visitor.visitSetScrollingEnabled(webView, command);
    }

    @Override
    public final void visitSetViewProperties(SGWebView webView, SGsetViewProperties_1_0 command) {
        visitor.visitSetViewProperties(webView, command);
    }

    @Override
    public final void visitPageSizeDidChange(SGWebView webView, SGpageSizeDidChange_1_0 command) {
        visitor.visitPageSizeDidChange(webView, command);
    }

    @Override
    public final void visitPreloadView(SGWebView webView, SGpreloadView_1_0 command) {
        visitor.visitPreloadView(webView, command);
    }

    /**
     * Start and stop monitoring arrive as separate commands and are forwarded independently. No
     * flag here records whether monitoring is active, so a stop with no earlier start reaches the
     * visitor just the same.
     */
    @Override
    public final void visitStartMonitoringResources(SGWebView webView,
                                             SGstartMonitoringResources_1_0 command) {
        visitor.visitStartMonitoringResources(webView, command);
    }

    @Override
    public final void visitStopMonitoringResources(SGWebView webView,
                                            SGstopMonitoringResources_1_0 command) {
        visitor.visitStopMonitoringResources(webView, command);
    }

    /**
     * Nothing from the command is kept in this class. Whatever variable it sets is stored, if at
     * all, by the visitor.
     */
    @Override
    public final void visitSetVariable(SGWebView webView, SGsetVariable_1_0 command) {
        visitor.visitSetVariable(webView, command);
    }

    @Override
    public final void visitSetWebStorageEntry(SGWebView webView, SGsetWebStorageEntry_1_0 command) {
        visitor.visitSetWebStorageEntry(webView, command);
    }

    /**
     * Despite reading an entry, this handler returns void like the rest. Any value read must reach
     * the page through the visitor's own path, not through this call.
     */
    @Override
    public final void visitGetWebStorageEntry(SGWebView webView, SGgetWebStorageEntry_1_0 command) {
        visitor.visitGetWebStorageEntry(webView, command);
    }

    @Override
    public final void visitSetAutologinKey(SGWebView webView, SGsetAutologinKey_1_0 command) {
        visitor.visitSetAutologinKey(webView, command);
    }

    @Override
    public final void visitRefreshPage(SGWebView webView, SGrefreshPage_1_0 command) {
        visitor.visitRefreshPage(webView, command);
    }

    /**
     * Request and response are separate command types with separate handlers. Matching a response
     * to an earlier request, if it is done, happens in the visitor, since no request is recorded
     * here.
     */
    @Override
    public final void visitSendDataRequest(SGWebView webView, SGsendDataRequest_1_0 command) {
        visitor.visitSendDataRequest(webView, command);
    }

    @Override
    public final void visitDataResponse(SGWebView webView, SGdataResponse_1_0 command) {
        visitor.visitDataResponse(webView, command);
    }

    @Override
    public final void visitToggleKeyboard(SGWebView webView, SGtoggleKeyboard_1_0 command) {
        visitor.visitToggleKeyboard(webView, command);
    }

    @Override
    public final void visitGetLocation(SGWebView webView, SGgetLocation_1_0 command) {
        visitor.visitGetLocation(webView, command);
    }

    /**
     * The three push-notification handlers forward independently. A "response finished" command is
     * passed on even if no matching response command came first, because this class keeps no
     * record of either.
     */
    @Override
    public final void visitGetPushNotificationToken(SGWebView webView,
                                             SGgetPushNotificationToken_1_0 command) {
        visitor.visitGetPushNotificationToken(webView, command);
    }

    @Override
    public final void visitPushNotificationResponseFinished(SGWebView webView,
                                                     SGpushNotificationResponseFinished_1_0 command) {
        visitor.visitPushNotificationResponseFinished(webView, command);
    }

    @Override
    public final void visitPushNotificationResponse(SGWebView webView,
                                             SGpushNotificationResponse_1_0 command) {
        visitor.visitPushNotificationResponse(webView, command);
    }

    @Override
    public final void visitRegisterEvents(SGWebView webView, SGregisterEvents_1_0 command) {
        visitor.visitRegisterEvents(webView, command);
    }

    @Override
    public final void visitBroadcastEvent(SGWebView webView, SGbroadcastEvent_1_0 command) {
        visitor.visitBroadcastEvent(webView, command);
    }

    /**
     * Tab commands reach the visitor one at a time, in the order the handler is called. This class
     * keeps no tab stack or index, so popping an empty stack or showing an unknown tab is for the
     * visitor to handle.
     */
    @Override
    public final void visitReplacePage(SGWebView webView, SGreplacePage_1_0 command) {
        visitor.visitReplacePage(webView, command);
    }

    @Override
    public final void visitShowTab(SGWebView webView, SGshowTab_1_0 command) {
        visitor.visitShowTab(webView, command);
    }

    @Override
    public final void visitFlushTab(SGWebView webView, SGflushTab_1_0 command) {
        visitor.visitFlushTab(webView, command);
    }

    @Override
    public final void visitPopTabToRoot(SGWebView webView, SGpopTabToRoot_1_0 command) {
        visitor.visitPopTabToRoot(webView, command);
    }

    @Override
    public final void visitPopTab(SGWebView webView, SGpopTab_1_0 command) {
        visitor.visitPopTab(webView, command);
    }

    /**
     * Show, hide and set each have their own handler for the background menu, navigation bar, menu
     * bar and splash screen alike. A show before any set is passed through like any other call,
     * with no default applied here.
     */
    @Override
    public final void visitShowBackgroundMenu(SGWebView webView, SGshowBackgroundMenu_1_0 command) {
        visitor.visitShowBackgroundMenu(webView, command);
    }

    @Override
    public final void visitHideBackgroundMenu(SGWebView webView, SGhideBackgroundMenu_1_0 command) {
        visitor.visitHideBackgroundMenu(webView, command);
    }

    @Override
    public final void visitSetBackgroundMenu(SGWebView webView, SGsetBackgroundMenu_1_0 command) {
        visitor.visitSetBackgroundMenu(webView, command);
    }

    @Override
    public final void visitShowNavigationBar(SGWebView webView, SGshowNavigationBar_1_0 command) {
        visitor.visitShowNavigationBar(webView, command);
    }

    @Override
    public final void visitHideNavigationBar(SGWebView webView, SGhideNavigationBar_1_0 command) {
        visitor.visitHideNavigationBar(webView, command);
    }

    @Override
    public final void visitSetNavigationBar(SGWebView webView, SGsetNavigationBar_1_0 command) {
        visitor.visitSetNavigationBar(webView, command);
    }

    /**
     * The params variant is a distinct command type from the plain set-navigation-bar command. The
     * two never merge in this class; each goes to its own visitor method.
     */
    @Override
    public final void visitSetNavigationBarParams(SGWebView webView, SGsetNavigationBarParams_1_0 command) {
        visitor.visitSetNavigationBarParams(webView, command);
    }

    @Override
    public final void visitShowMenuBar(SGWebView webView, SGshowMenuBar_1_0 command) {
        visitor.visitShowMenuBar(webView, command);
    }

    @Override
    public final void visitHideMenuBar(SGWebView webView, SGhideMenuBar_1_0 command) {
        visitor.visitHideMenuBar(webView, command);
    }

    @Override
    public final void visitSetMenuBar(SGWebView webView, SGsetMenuBar_1_0 command) {
        visitor.visitSetMenuBar(webView, command);
    }

    @Override
    public final void visitSetPage(SGWebView webView, SGsetPage_1_0 command) {
        visitor.visitSetPage(webView, command);
    }

    /**
     * Opening a page and opening it externally are separate command types. Which visitor method
     * runs is fixed by which handler the caller invokes, not by any field read here.
     */
    @Override
    public final void visitOpenPage(SGWebView webView, SGopenPage_1_0 command) {
        visitor.visitOpenPage(webView, command);
    }

    @Override
    public final void visitOpenPageExtern(SGWebView webView, SGopenPageExtern_1_0 command) {
        visitor.visitOpenPageExtern(webView, command);
    }

    @Override
    public final void visitHideSplashScreen(SGWebView webView, SGhideSplashScreen_1_0 command) {
        visitor.visitHideSplashScreen(webView, command);
    }

    @Override
    public final void visitSetSplashScreen(SGWebView webView, SGsetSplashScreen_1_0 command) {
        visitor.visitSetSplashScreen(webView, command);
    }

    @Override
    public final void visitShowSplashScreen(SGWebView webView, SGshowSplashScreen_1_0 command) {
        visitor.visitShowSplashScreen(webView, command);
    }

    /**
     * The mode value inside the command is not read or range-checked here. Any value reaches the
     * visitor as sent.
     */
    @Override
    public final void visitSetFlashlightMode(SGWebView webView, SGsetFlashlightMode_1_0 command) {
        visitor.visitSetFlashlightMode(webView, command);
    }

    /**
     * The scanner has two pairs of commands: open/close and start/stop. This class enforces no
     * order between them, so start before open, or close while running, is forwarded unchanged and
     * left to the visitor.
     */
    @Override
    public final void visitOpenScanner(SGWebView webView, SGopenScanner_1_0 command) {
        visitor.visitOpenScanner(webView, command);
    }

    @Override
    public final void visitCloseScanner(SGWebView webView, SGcloseScanner_1_0 command) {
        visitor.visitCloseScanner(webView, command);
    }

    @Override
    public final void visitStartScanner(SGWebView webView, SGstartScanner_1_0 command) {
        visitor.visitStartScanner(webView, command);
    }

    @Override
    public final void visitStopScanner(SGWebView webView, SGstopScanner_1_0 command) {
        visitor.visitStopScanner(webView, command);
    }

    /**
     * The Google Wallet commands (start, send full wallet request, change masked wallet, end) are
     * each forwarded on their own. No session state is kept here, so a request before start, or
     * after end, reaches the visitor as sent.
     */
    @Override
    public final void visitGoogleWalletSendFullWalletRequest(SGWebView webView,
                                                      SGgoogleWalletSendFullWalletRequest_1_0 command) {
        visitor.visitGoogleWalletSendFullWalletRequest(webView, command);
    }

    @Override
    public final void visitGoogleWalletEnd(SGWebView webView, SGgoogleWalletEnd_1_0 command) {
        visitor.visitGoogleWalletEnd(webView, command);
    }

    @Override
    public final void visitGoogleWalletStart(SGWebView webView, SGgoogleWalletStart_1_0 command) {
        visitor.visitGoogleWalletStart(webView, command);
    }

    @Override
    public final void visitGoogleWalletChangeMaskedWallet(SGWebView webView,
                                                   SGgoogleWalletChangeMaskedWallet_1_0 command) {
        visitor.visitGoogleWalletChangeMaskedWallet(webView, command);
    }

}
