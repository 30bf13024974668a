/*
 * Declares the visitor side of the command set: one void method per command class, each taking an
 * SGWebView and a typed command from the v_1_0 or v_1_1 package. ISGCommandHandler extends this
 * interface, so any command handler must implement every method here as well as handle and reset.
 * None of the methods has a default body, so adding one forces each implementing class to change.
 * A command that exists in both versions needs a second method for its newer class, which is what
 * the V11-suffixed methods are.
 */
package com.telbero.android.lib.controller.Interface;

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
import com.telbero.android.lib.view.custom.SGWebView;

/**
 * IVisitor does not enforce a specific behavior, but provides
 * a default interface for a visitor, which is going to trigger
 * the SGCommands
 * 
 * 
 */
public interface IVisitor {

  /* ########################################## COMMAND VISITORS ########################################## */
  public void visitStartScanner(SGWebView view, SGstartScanner_1_0 command);

  /**
   * Counterpart to visitStartScanner; start and stop take separate command classes, so they reach
   * different methods.
   */
  public void visitStopScanner(SGWebView view, SGstopScanner_1_0 command);

  /**
   * Takes the single pop-tab command; popping to the root has its own method and command class
   * below.
   */
  public void visitPopTab(SGWebView view, SGpopTab_1_0 command);

  /**
   * Kept apart from visitPopTab, so popping one level and popping to the root can be handled
   * differently.
   */
  public void visitPopTabToRoot(SGWebView view, SGpopTabToRoot_1_0 command);

  /**
   * Only a v1.0 form of the refresh command is declared here.
   */
  public void visitRefreshPage(SGWebView view, SGrefreshPage_1_0 command);

  /**
   * Distinct from visitOpenPage and visitOpenPageV11, which take other command classes.
   */
  public void visitOpenPageExtern(SGWebView view, SGopenPageExtern_1_0 command);

  /**
   * Like the other v1.0 methods, the name drops the SG prefix and the version suffix of its
   * command class.
   */
  public void visitSetViewProperties(SGWebView view, SGsetViewProperties_1_0 command);

  /**
   * The menu bar has three methods here; set, show and hide each take their own command class.
   */
  public void visitSetMenuBar(SGWebView view, SGsetMenuBar_1_0 command);

  /**
   * Shows the menu bar; paired with visitHideMenuBar below.
   */
  public void visitShowMenuBar(SGWebView view, SGshowMenuBar_1_0 command);

  /**
   * Hides the menu bar; paired with visitShowMenuBar above.
   */
  public void visitHideMenuBar(SGWebView view, SGhideMenuBar_1_0 command);

  /**
   * Separate from visitSetNavigationBar: it takes SGsetNavigationBarParams_1_0 rather than
   * SGsetNavigationBar_1_0.
   */
  public void visitSetNavigationBarParams(SGWebView view, SGsetNavigationBarParams_1_0 command);

  /**
   * Sets the navigation bar itself; its parameters arrive through visitSetNavigationBarParams
   * instead.
   */
  public void visitSetNavigationBar(SGWebView view, SGsetNavigationBar_1_0 command);

  /**
   * Paired with visitHideNavigationBar, mirroring the menu-bar show and hide pair.
   */
  public void visitShowNavigationBar(SGWebView view, SGshowNavigationBar_1_0 command);

  public void visitHideNavigationBar(SGWebView view, SGhideNavigationBar_1_0 command);

  /**
   * Scrolling has its own command, separate from the touch-input switch below.
   */
  public void visitSetScrollingEnabled(SGWebView view, SGsetScrollingEnabled_1_0 command);

  /**
   * Separate from visitSetScrollingEnabled, so touch input and scrolling are switched by different
   * commands.
   */
  public void visitSetTouchInputEnabled(SGWebView view, SGsetTouchInputEnabled_1_0 command);

  /**
   * One of three page methods in v1.0, alongside open and replace, each with its own command
   * class.
   */
  public void visitSetPage(SGWebView view, SGsetPage_1_0 command);

  /**
   * v1.0 form; SGopenPage_1_1 goes to visitOpenPageV11 instead, so both must be implemented.
   */
  public void visitOpenPage(SGWebView view, SGopenPage_1_0 command);

  /**
   * Takes a replace command, kept separate from set and open page.
   */
  public void visitReplacePage(SGWebView view, SGreplacePage_1_0 command);

  /**
   * Only a v1.0 start command exists, while stopping has both v1.0 and v1.1 methods.
   */
  public void visitStartMonitoringResources(SGWebView view, SGstartMonitoringResources_1_0 command);

  /**
   * v1.0 stop; SGstopMonitoringResources_1_1 goes to visitStopMonitoringResourcesV11.
   */
  public void visitStopMonitoringResources(SGWebView view, SGstopMonitoringResources_1_0 command);

  /**
   * Splash-screen handling is split into show, hide and set, each with its own command class.
   */
  public void visitShowSplashScreen(SGWebView view, SGshowSplashScreen_1_0 command);

  public void visitHideSplashScreen(SGWebView view, SGhideSplashScreen_1_0 command);

  public void visitSetSplashScreen(SGWebView view, SGsetSplashScreen_1_0 command);

  public void visitBroadcastEvent(SGWebView view, SGbroadcastEvent_1_0 command);

  /**
   * Declared only in v1.0 form.
   */
  public void visitSetAutologinKey(SGWebView view, SGsetAutologinKey_1_0 command);

  /**
   * Distinct from visitCleanTab, which takes a v1.1 command class.
   */
  public void visitFlushTab(SGWebView view, SGflushTab_1_0 command);

  public void visitPreloadView(SGWebView view, SGpreloadView_1_0 command);

  /**
   * v1.0 form; SGshowTab_1_1 goes to visitShowTabV11 at the end of this interface.
   */
  public void visitShowTab(SGWebView view, SGshowTab_1_0 command);

  /**
   * The name follows the lower-case command class SGonload_1_0.
   */
  public void visitOnload(SGWebView view, SGonload_1_0 command);

  public void visitDataResponse(SGWebView view, SGdataResponse_1_0 command);

  public void visitToggleKeyboard(SGWebView view, SGtoggleKeyboard_1_0 command);

  /**
   * Paired in name with visitPushNotificationResponseFinished, which takes its own command class.
   */
  public void visitPushNotificationResponse(SGWebView view, SGpushNotificationResponse_1_0 command);

  /**
   * v1.0 form; SGopenScanner_1_1 goes to visitOpenScannerV11.
   */
  public void visitOpenScanner(SGWebView view, SGopenScanner_1_0 command);

  /**
   * Counterpart to visitOpenScanner, separate from visitStopScanner.
   */
  public void visitCloseScanner(SGWebView view, SGcloseScanner_1_0 command);

  /**
   * Companion to visitPushNotificationResponse.
   */
  public void visitPushNotificationResponseFinished(SGWebView view, SGpushNotificationResponseFinished_1_0 command);

  public void visitPageSizeDidChange(SGWebView view, SGpageSizeDidChange_1_0 command);

  public void visitCloseView(SGWebView view, SGcloseView_1_0 command);

  /**
   * Paired with visitGetWebStorageEntry, which reads an entry through its own command class.
   */
  public void visitSetWebStorageEntry(SGWebView view, SGsetWebStorageEntry_1_0 command);

  public void visitPresentNotification(SGWebView view, SGpresentNotification_1_0 command);

  public void visitGetPushNotificationToken(SGWebView view, SGgetPushNotificationToken_1_0 command);

  /**
   * v1.0 form; SGclearCache_1_1 goes to visitClearCacheV11.
   */
  public void visitClearCache(SGWebView view, SGclearCache_1_0 command);

  public void visitRegisterEvents(SGWebView view, SGregisterEvents_1_0 command);

  public void visitGetLocation(SGWebView view, SGgetLocation_1_0 command);

  /**
   * Background-menu handling is split into set, show and hide methods.
   */
  public void visitHideBackgroundMenu(SGWebView view, SGhideBackgroundMenu_1_0 command);

  public void visitTakeScreenshot(SGWebView view, SGtakeScreenshot_1_0 command);

  public void visitSetBackgroundMenu(SGWebView view, SGsetBackgroundMenu_1_0 command);

  public void visitSetMaintenanceMode(SGWebView view, SGsetMaintenanceMode_1_0 command);

  /**
   * Paired with visitSetWebStorageEntry.
   */
  public void visitGetWebStorageEntry(SGWebView view, SGgetWebStorageEntry_1_0 command);

  public void visitShowBackgroundMenu(SGWebView view, SGshowBackgroundMenu_1_0 command);

  public void visitSetVariable(SGWebView view, SGsetVariable_1_0 command);

  public void visitSetFlashlightMode(SGWebView view, SGsetFlashlightMode_1_0 command);

  /**
   * One of four wallet methods, alongside end, masked-wallet change and full-wallet request.
   */
  public void visitGoogleWalletStart(SGWebView view, SGgoogleWalletStart_1_0 command);

  /**
   * Counterpart to visitGoogleWalletStart.
   */
  public void visitGoogleWalletEnd(SGWebView view, SGgoogleWalletEnd_1_0 command);

  public void visitGoogleWalletChangeMaskedWallet(SGWebView view, SGgoogleWalletChangeMaskedWallet_1_0 command);

  public void visitShowAlert(SGWebView view, SGshowAlert_1_0 command);

  public void visitShareItem(SGWebView view, SGshareItem_1_0 command);

  public void visitSendDataRequest(SGWebView view, SGsendDataRequest_1_0 command);
  
  /**
   * Takes the full-wallet request, separate from the masked-wallet change above.
   */
  public void visitGoogleWalletSendFullWalletRequest(SGWebView view, SGgoogleWalletSendFullWalletRequest_1_0 command);
  
  /* ###################################### Command v1.1 Visitor ###################################### */
  public void visitOpenPageV11(SGWebView view, SGopenPage_1_1 command);
  
  /**
   * v1.1 counterpart of visitOpenScanner; the suffix keeps the names apart, so an implementation
   * supplies both.
   */
  public void visitOpenScannerV11(SGWebView view, SGopenScanner_1_1 command);
  
  /**
   * Declared only for v1.1; no v1.0 command class for capturing an image is imported.
   */
  public void visitScannerCaptureImage(SGWebView view, SGscannerCaptureImage_1_1 command);
  
  /**
   * Declared only for v1.1, like the image capture above.
   */
  public void visitSetScannerMode(SGWebView view, SGsetScannerMode_1_1 command);

  /**
   * Declared only for v1.1.
   */
  public void visitTerminateApp(SGWebView view, SGterminateApp_1_1 command);
  
  /**
   * Declared only for v1.1.
   */
  public void visitSetPreferredStatusBarStyle(SGWebView view, SGsetPreferredStatusBarStyle_1_1 command);
  
  /**
   * v1.1 counterpart of visitClearCache, taking SGclearCache_1_1.
   */
  public void visitClearCacheV11(SGWebView view, SGclearCache_1_1 command);
  
  /**
   * Distinct from visitFlushTab, which takes a v1.0 command class.
   */
  public void visitCleanTab(SGWebView view, SGcleanTab_1_1 command);
  
  /**
   * Declared only for v1.1.
   */
  public void visitSetConnectionLossMonitoringEnabled(SGWebView view, SGsetConnectionLossMonitoringEnabled_1_1 command);
  
  /**
   * Declared only for v1.1.
   */
  public void visitPerformCommandsAfterDelay(SGWebView view, SGperformCommandsAfterDelay_1_1 command);
  
  /**
   * v1.1 counterpart of visitStopMonitoringResources; starting has only a v1.0 method.
   */
  public void visitStopMonitoringResourcesV11(SGWebView view, SGstopMonitoringResources_1_1 command);
 
  /**
   * Its command class starts with an underscore, as do those of the next two methods; the method
   * names leave the underscore out.
   */
  public void visitSetCurrentLocale(SGWebView view, _SGsetCurrentLocale_1_1 command);

  /**
   * Takes _SGsetLocalization_1_1, separate from the update command below.
   */
  public void visitSetLocalization(SGWebView view, _SGsetLocalization_1_1 command);
  
  /**
   * Takes _SGupdateLocalization_1_1 rather than the set command above.
   */
  public void visitUpdateLocalization(SGWebView view, _SGupdateLocalization_1_1 command);

  /**
   * v1.1 counterpart of visitShowTab, taking SGshowTab_1_1.
   */
  public void visitShowTabV11(SGWebView view, SGshowTab_1_1 command);
}
