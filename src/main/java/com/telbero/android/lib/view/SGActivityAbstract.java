/*
 * Base activity for a hybrid app in which web pages and native code send versioned command
 * objects, each delivered to one visit method through the IVisitor interface. It keeps one
 * fragment stack per tab in mTabStacks, keyed by target name. currentNavigationTarget marks the
 * visible tab, and mTabFlow holds a short history of tabs left, which back handling replays.
 * initLibrary must run before onCreate, and SGApi subclasses must assign the four layout fields
 * before onResume runs its checks. Controllers are singletons fetched in initControllers on create
 * and on every resume. The visit methods hand storage, network, wallet, location, push and layer
 * work to them and drive the fragment transactions themselves.
 */
package com.telbero.android.lib.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.wallet.FullWallet;
import com.google.android.gms.wallet.MaskedWallet;
import com.google.android.gms.wallet.WalletConstants;
import com.telbero.android.google.wallet.SGGoogleWalletController;
import com.telbero.android.google.wallet.SGLineItem;
import com.telbero.android.google.wallet.SGWalletUtil;
import com.telbero.android.lib.AnimationResIds;
import com.telbero.android.lib.StyleResIds;
import com.telbero.android.lib.controller.CommandBridge;
import com.telbero.android.lib.controller.DeviceInfo;
import com.telbero.android.lib.controller.ErrorReporter;
import com.telbero.android.lib.controller.LayerQueue;
import com.telbero.android.lib.controller.LocalizationManager;
import com.telbero.android.lib.controller.LocationTracker;
import com.telbero.android.lib.controller.PreviewWebViewCache;
import com.telbero.android.lib.controller.PushRegistrar;
import com.telbero.android.lib.controller.ResourceMonitor;
import com.telbero.android.lib.controller.SGCommandFactory;
import com.telbero.android.lib.controller.ToggleSettings;
import com.telbero.android.lib.controller.WebViewEventRegistry;
import com.telbero.android.lib.controller.WebViewManager;
import com.telbero.android.lib.controller.WebViewRegistry;
import com.telbero.android.lib.controller.Interface.GoogleWalletListener;
import com.telbero.android.lib.controller.Interface.ISGCommandHandler;
import com.telbero.android.api.SGApi;
import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandlerGeneral;
import com.telbero.android.lib.controller.exception.LogRuntimeException;
import com.telbero.android.lib.controller.preferences.HybridPreferences;
import com.telbero.android.lib.core.ActionDispatcher;
import com.telbero.android.lib.core.cache.VariableEntry;
import com.telbero.android.lib.core.cache.WebStorageEntry;
import com.telbero.android.lib.core.cache.sqlite.SqliteWebCache;
import com.telbero.android.lib.core.event.ResourceCache;
import com.telbero.android.lib.core.event.ResourceManager;
import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.menu.PresentationType;
import com.telbero.android.lib.menu.Transition;
import com.telbero.android.lib.model.NamedJsonArray;
import com.telbero.android.lib.model.SGButton;
import com.telbero.android.lib.model.TabStack;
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
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.lib.view.custom.backgroundmenu.SGBackgroundMenu;
import com.telbero.android.lib.view.custom.container.SGBackgroundMenuContainer;
import com.telbero.android.lib.view.custom.container.SGMenuBarContainer;
import com.telbero.android.lib.view.custom.container.SGNavigationBarContainer;
import com.telbero.android.lib.view.custom.container.SGPushOverlayContainer;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;
import com.telbero.android.lib.view.custom.layer.AlertLayer;
import com.telbero.android.lib.view.custom.layer.NotificationLayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tab, back, resume and destroy handling below runs only when the concrete subclass also
 * implements SGApi; other subclasses get plain FragmentActivity behavior in those callbacks.
 */
public abstract class SGActivityAbstract extends FragmentActivity implements HtmlPatterns, IVisitor {

	/**
	 * Compile-time false, so every DEBUG-guarded verbose log is dropped; the runtime switch for
	 * extra logging and debug toasts is mDebugMode.
	 */
	private static final boolean DEBUG = false;

	/**
	 * Process-wide display metrics copied from DeviceInfo in each onCreate; because they are
	 * static, the most recently created activity's values win.
	 */
	public static int displayDensity;
	public static int displayWidth;
	public static int deviceHeight;
	public static int statusBarHeight;

	/**
	 * Layout containers the subclass must assign; onResume throws for SGApi subclasses if any is
	 * null. The id of frameLayoutForMainContent is the container that every page fragment
	 * transaction replaces into.
	 */
	protected ViewGroup layoutForMainContentAndNavigationBar;
	protected FrameLayout frameLayoutForMainContent;
	protected FrameLayout frameLayoutForNavigationBar;
	protected FrameLayout frameLayoutForMenuBar;
	protected SGSplashScreenContainer splashScreenContainer;
	protected SGPushOverlayContainer pushOverlayContainer;
	protected Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
	protected String logTag = this.getClass().getSimpleName();
	protected ErrorReporter commandErrorLogger;
	protected ToggleSettings scannerController;
	protected GoogleWalletListener interfaceController;

	/**
	 * Static library configuration written by initLibrary and shared by every activity instance in
	 * the process.
	 */
	private static String appPackageName;
	private static String apiKey;
	private static String codeBase;
	/**
	 * Set only at the end of a fully successful initLibrary; onCreate refuses to start while it is
	 * false.
	 */
	private static boolean libraryInitialized;
	/**
	 * Filled once per process in onCreate with a fixed host list; until then isTrustedUrl returns
	 * false for every URL.
	 */
	private static List<String> mTrustedHosts;
	private static boolean mHasTabletSupport;
	private static boolean mDebugMode;
	private static String appIdentifier;
	private static String mApiUrl;

	private SGMenuBarContainer currentMenuBar;
	/**
	 * Maps a target name to its fragment stack; created in onCreate, and entries are added on
	 * demand by getNavigationStackByTarget with createIfMissing set.
	 */
	private HashMap<String, TabStack> mTabStacks;
	private WebViewRegistry dataController;
	private PreviewWebViewCache pageLoader;
	private PushRegistrar pushTokenController;
	private ResourceManager requestDispatcher;
	private ResourceCache webStorage;
	private SGGoogleWalletController walletController;
	private WebViewEventRegistry eventController;
	private LocationTracker locationController;
	private LocalizationManager localizationManager;
	private HybridPreferences preferences;
	private SGBackgroundMenu backgroundMenu;
	private FragmentManager mFragmentManager;
	private DeviceInfo deviceInfo;
	/**
	 * Stack marked by a cleanTab command and cleared later by performCleanTab, not at the moment
	 * the command arrives; only one stack can be pending at a time.
	 */
	private TabStack mCleanTabStack;
	private ISGCommandHandler commandHandler;
	private ResourceMonitor monitoringController;
	private LayerQueue layerController;
	private int menuBarHeight;
	/**
	 * Tab that back navigation just returned to; switchNavigationStack adds no history entry when
	 * switching to it, so going back does not refill mTabFlow.
	 */
	private String previousTabTarget;
	// most recently left tabs, newest first
	private Stack<String> mTabFlow = new Stack<String>();
	/**
	 * Null until the first openPage or showTab; switchNavigationStack sets it to the empty string
	 * when the requested target is invalid.
	 */
	private String currentNavigationTarget = null;
	/**
	 * Wall-clock millis when the app went to the background, or -1 when no background entry is
	 * pending.
	 */
	private long backgroundTimestamp = -1L;

	/**
	 * Host matching ignores case and accepts the trusted host itself or any subdomain of it. With
	 * example.org trusted, m.example.org passes because it ends with ".example.org", while
	 * badexample.org fails because the dot is required.
	 */
	public static boolean isTrustedUrl(String url) {
		boolean trusted = false;
		if (url != null && mTrustedHosts != null) {
			String host = Uri.parse(url).getHost();
			// URLs without a host, such as relative paths or mailto links, are never trusted.
			if (host == null || host.length() == 0) {
				return trusted;
			}
			host = host.toLowerCase(Locale.US);
			for (int i = 0; i < mTrustedHosts.size(); i++) {
				String trustedHost = mTrustedHosts.get(i).toLowerCase(Locale.US);
				if (host.equals(trustedHost) || host.endsWith("." + trustedHost)) {
					return true;
				}
			}
			return trusted;
		}
		return trusted;
	}

	public static boolean isSdkVersionAtLeast(int apiLevel) {
		return Build.VERSION.SDK_INT >= apiLevel;
	}

	public static boolean isGingerbreadOrNewer() {
		return isSdkVersionAtLeast(Build.VERSION_CODES.GINGERBREAD);
	}

	public final void setMenuBarHeight(int menuBarHeight) {
		this.menuBarHeight = menuBarHeight;
	}

	public final int getMenuBarHeight() {
		return menuBarHeight;
	}

	/**
	 * Reads the variable autoLoginKey from the appStart bucket. The literal text "null", which
	 * visitSetAutologinKey stores when no key is given, counts as no key, so the caller receives
	 * Java null.
	 */
	public final String getAutoLoginKey() {
		VariableEntry entry = webStorage.findVariable("autoLoginKey", "appStart");
		return entry != null && entry.name != null && !entry.name.equals("null") ? entry.name : null;
	}

	/**
	 * Only a stored value of exactly 1 enables the flag; a missing key reads as 0.
	 */
	public final boolean isIgnoreCacheEnabled() {
		return getPersistentIntWithDefault("ignore_cache", 0) == 1;
	}

	/**
	 * Each preference accessor fetches the HybridPreferences singleton lazily, so these methods
	 * also work before initControllers has run.
	 */
	public final void storeString(String key, String value) {
		if (preferences == null) {
			preferences = HybridPreferences.getInstance(this);
		}
		preferences.putString(key, value);
	}

	public final String getPersistentString(String key) {
		if (preferences == null) {
			preferences = HybridPreferences.getInstance(this);
		}
		// A missing string reads as the empty string.
		return preferences.getString(key, "");
	}

	public final void storeInt(String key, int value) {
		if (preferences == null) {
			preferences = HybridPreferences.getInstance(this);
		}
		preferences.putInt(key, value);
	}

	public final int getPersistentInt(String key) {
		if (preferences == null) {
			preferences = HybridPreferences.getInstance(this);
		}
		// A missing int reads as -1; use getPersistentIntWithDefault when -1 is a legal value.
		return preferences.getInt(key, -1);
	}

	public final int getPersistentIntWithDefault(String key, int defaultValue) {
		if (preferences == null) {
			preferences = HybridPreferences.getInstance(this);
		}
		return preferences.getInt(key, defaultValue);
	}

	/**
	 * Lazily fetches the localization singleton, like the preference accessors above.
	 */
	public final String getLocalizedString(String key) {
		if (localizationManager == null) {
			localizationManager = LocalizationManager.getInstance(this);
		}
		return localizationManager.getLocalizedString(key);
	}

	/**
	 * Must be called by the application before any subclass reaches onCreate. Checks run in
	 * parameter order, and each field is written before the next check. A later failure therefore
	 * leaves the earlier fields updated while libraryInitialized stays false.
	 */
	public static void initLibrary(String apiKey, String appPackageName, String codeBase, boolean debugMode,
			boolean hasTabletSupport, String appIdentifier, String apiUrl) {
		if (DEBUG) {
			Log.v("SGActivityAbstract", "initLibrary with: authority: " + appPackageName + ", debugMode: " + debugMode
					+ ", hasTabletSupport: " + hasTabletSupport + ", appIdentifier: " + appIdentifier
					+ ", apiUrl: " + apiUrl);
		}
		if (apiKey == null) {
			throw new IllegalArgumentException("'apiKey' can not be null!");
		}
		SGActivityAbstract.apiKey = apiKey;
		if (appPackageName == null) {
			throw new IllegalArgumentException("'appPackageName' can not be null!");
		}
		SGActivityAbstract.appPackageName = appPackageName;
		if (codeBase == null) {
			throw new IllegalArgumentException("'codeBase' cannot be null");
		}
		SGActivityAbstract.codeBase = codeBase;
		mDebugMode = debugMode;
		mHasTabletSupport = hasTabletSupport;
		// setAppIdentifier throws on null; setApiUrl never throws and falls back to its fixed
		// default.
		setAppIdentifier(appIdentifier);
		setApiUrl(apiUrl);
		libraryInitialized = true;
	}

	public final ResourceCache getWebStorage() {
		return webStorage;
	}

	public static String getCodeBase() {
		return codeBase;
	}

	public static String getApiKey() {
		return apiKey;
	}

	public static String getAppPackageName() {
		return appPackageName;
	}

	/**
	 * A null, empty or whitespace-only value selects the built-in default endpoint; any other
	 * value is kept untrimmed.
	 */
	public static void setApiUrl(String apiUrl) {
		if (apiUrl != null && apiUrl.trim().length() > 0) {
			mApiUrl = apiUrl;
		} else {
			mApiUrl = "https://rapid.storefront.example/";
		}
	}

	public static String getApiUrl() {
		return mApiUrl;
	}

	public static void setAppIdentifier(String appIdentifier) {
		if (appIdentifier == null) {
			throw new IllegalArgumentException("'appIdentifier' can not be null!");
		}
		SGActivityAbstract.appIdentifier = appIdentifier;
	}

	public static String getAppIdentifier() {
		return appIdentifier;
	}

	public static boolean isDebugMode() {
		return mDebugMode;
	}

	/**
	 * Constant true; callers can use it to detect that this class is on the classpath.
	 */
	public static boolean isLibraryAvailable() {
		return true;
	}

	/**
	 * Derived only from the hasTabletSupport flag passed to initLibrary, not from the actual
	 * screen.
	 */
	public static String getDeviceType() {
		return mHasTabletSupport ? "tablet" : "phone";
	}

	/**
	 * Returns the literal text "null" when context is null or the package lookup fails.
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "null";
		if (context != null) {
			try {
				versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException nnfe) {
				nnfe.printStackTrace();
			}
		}
		return versionName;
	}

	public static String getLibraryVersion() {
		return "1.1";
	}

	/**
	 * Whole seconds since the epoch as text, truncated rather than rounded: 1234999 ms gives
	 * "1234".
	 */
	public static String getCurrentTimeSeconds() {
		return "" + System.currentTimeMillis() / 1000L;
	}

	/**
	 * Walks every stack to log its size and contents. All of its output sits behind DEBUG, so it
	 * is callable in every build at no logging cost.
	 */
	private void logNavigationStacks(String tag) {
		if (tag == null) {
			if (DEBUG) {
				Log.v(logTag, "logNavigationStacks, tag is null");
			}
		}
		Set<String> keys = mTabStacks.keySet();
		if (keys != null) {
			if (DEBUG) {
				Log.v(logTag, "mCurrentNavigationStackName: '" + currentNavigationTarget + "'");
			}
			for (String key : keys) {
				TabStack stack = mTabStacks.get(key);
				if (DEBUG) {
					Log.v(logTag, "stack/id: '" + key + "', size: " + stack.size() + ", data: '"
							+ stack.toString() + "'");
				}
			}
		}
	}

	public final SGBackgroundMenu getBackgroundMenu() {
		return backgroundMenu;
	}

	/**
	 * With createIfMissing, an unknown target gets a fresh TabStack registered under the name that
	 * stack reports. Without it, the result is a plain lookup that may be null. A null target
	 * always yields null, and callers rely on that to skip work.
	 */
	private TabStack getNavigationStackByTarget(String target, boolean createIfMissing) {
		TabStack stack = null;
		if (target != null) {
			if (createIfMissing) {
				if (mTabStacks.containsKey(target)) {
					if (DEBUG) {
						Log.v(logTag, "found entry for navigation stack with the given target: '" + target + "'");
					}
					stack = mTabStacks.get(target);
				} else {
					if (DEBUG) {
						Log.v(logTag, "no entry for navigation stack with the given target, create new one: '"
								+ target + "'");
					}
					stack = new TabStack(target);
					mTabStacks.put(stack.getName(), stack);
				}
			} else {
				stack = mTabStacks.get(target);
			}
		} else {
			Log.w(logTag, "getNavigationStackByTarget(), target is null!");
		}
		return stack;
	}

	/**
	 * Turns any value that SGCommand rejects as an attribute value into null, so callers only have
	 * to test for null.
	 */
	private static String getValidTarget(String target) {
		return target == null || !SGCommand.isValidAttributeValue(target) ? null : target;
	}

	/**
	 * An explicit, valid targetTab wins; otherwise a web view that has a target tab supplies its
	 * own stack target. For example, a view in "home" with targetTab "cart" resolves to "cart",
	 * and the same view without targetTab resolves to "home". With no web view, only targetTab
	 * counts.
	 */
	private String getNavigationTarget(SGWebView webView, String targetTab) {
		String target = null;
		if (webView != null) {
			if (webView.hasTargetTab()) {
				target = webView.getNavigationStackTarget();
			}
			String validTarget = getValidTarget(targetTab);
			if (validTarget != null) {
				target = validTarget;
			}
		} else {
			target = getValidTarget(targetTab);
		}
		if (target == null) {
			Log.w(logTag, "getNavigationStackTargetBySgCommand => no target is selected!");
		}
		return target;
	}

	private TabStack getCurrentNavigationStack() {
		return mTabStacks.get(currentNavigationTarget);
	}

	/**
	 * Top fragment of the visible tab, or null when no tab is selected yet or its stack is empty.
	 */
	private SGFragment getCurrentPage() {
		TabStack stack = getCurrentNavigationStack();
		return stack != null && !stack.isEmpty() ? getCurrentNavigationStack().peek() : null;
	}

	/**
	 * Shows a fragment in two modes. A tab switch animates the whole content and navigation-bar
	 * layout with a slide from or to the bottom, handing the transaction to
	 * FragmentTransitionListener. Any other transition value replaces immediately and runs a
	 * pending cleanTab. In-tab navigation uses the fragment's own push or pop animations. Nothing
	 * happens while the activity is finishing.
	 */
	private void showNavigationStackFragment(boolean isTabSwitch, TabStack stack, String animationType,
			String speedFactor, SGFragment fragment) {
		if (frameLayoutForMainContent != null) {
			if (stack != null && fragment != null && !isFinishing()) {
				if (mFragmentManager == null) {
					mFragmentManager = getSupportFragmentManager();
				}
				if (mFragmentManager != null) {
					FragmentTransaction transaction = mFragmentManager.beginTransaction();
					// A null animation becomes "none", which in the tab-switch path means an
					// immediate replace without animation.
					if (animationType == null) {
						animationType = "none";
					}
					if (isTabSwitch) {
						// The speed factor scales the animation duration: a 300 ms slide with
						// factor 0.5 runs 150 ms. Factor 0 fails the positive test below and keeps
						// the default duration.
						float speed = parseSpeedFactor(speedFactor);
						if (layoutForMainContentAndNavigationBar != null && animationType != null && transaction != null
								&& fragment != null) {
							Animation animation;
							if (animationType.equalsIgnoreCase("slideInFromBottom")) {
								animation = AnimationUtils.loadAnimation(this, AnimationResIds.sg_slide_in_from_bottom);
							} else if (animationType.equalsIgnoreCase("slideOutToBottom")) {
								animation = AnimationUtils.loadAnimation(this, AnimationResIds.sg_slide_out_to_bottom);
							} else {
								animation = null;
							}
							if (animation != null) {
								boolean slideOut = animationType.equalsIgnoreCase("slideOutToBottom");
								// The layout's current layer type is read before the animation
								// starts and handed to the listener together with the transaction
								// and fragment.
								int layerType = layoutForMainContentAndNavigationBar.getLayerType();
								animation.setAnimationListener(new FragmentTransitionListener(this, slideOut,
										transaction, fragment, layerType));
								if (speed > 0.0F) {
									animation.setDuration((long) ((double) animation.getDuration() * speed));
								}
								if (DEBUG) {
									Log.v(logTag, "performShowTabTransition with animationType: '" + animationType
											+ "' and speedFactor: '" + speed + "'");
								}
								layoutForMainContentAndNavigationBar.startAnimation(animation);
							} else {
								Log.w(logTag, "performShowTabTransition with no animation.");
								// Without a slide the transaction runs at once, and a stack marked
								// by cleanTab is cleared right after the switch.
								replaceMainContent(transaction, fragment);
								performCleanTab();
							}
						}
					} else {
						// In-tab mode: the fragment stores the speed factor (1.0 when none was
						// given), and only "push" and "pop" set custom animations; any other value
						// replaces without animation.
						fragment.setAnimationSpeedFactor(parseSpeedFactor(speedFactor));
						if (animationType.equalsIgnoreCase("push")) {
							transaction.setCustomAnimations(fragment.getPushEnterAnimation(),
									fragment.getPushExitAnimation());
						} else if (animationType.equalsIgnoreCase("pop")) {
							transaction.setCustomAnimations(fragment.getPopEnterAnimation(),
									fragment.getPopExitAnimation());
						}
						replaceMainContent(transaction, fragment);
					}
				}
			}
		} else {
			Log.w(logTag, "frameLayoutForMainContent is not set");
		}
	}

	/**
	 * Uses the main content container's id as the replace target; commit() only schedules the
	 * transaction, which the fragment manager runs later on the main thread.
	 */
	protected final void replaceMainContent(FragmentTransaction transaction, SGFragment fragment) {
		if (transaction != null && fragment != null) {
			transaction.replace(frameLayoutForMainContent.getId(), fragment);
			transaction.commit();
		}
	}

	/**
	 * Null, unparseable or negative input yields 1.0; "2" gives 2.0, while "-1" and "abc" both
	 * give 1.0.
	 */
	private static float parseSpeedFactor(String value) {
		float speedFactor = 1.0F;
		if (value != null) {
			try {
				float parsed = Float.parseFloat(value);
				if (!(parsed < 0.0)) {
					speedFactor = parsed;
				}
			} catch (RuntimeException exception) {
				// keep the default speed factor
			}
		}
		return speedFactor;
	}

	/**
	 * Passes null title and params so updateNavigationBar takes both from the top page of the
	 * stack.
	 */
	private void updateNavigationBarAnimation(TabStack stack, String animation) {
		updateNavigationBar(stack, null, animation, null);
	}

	/**
	 * Builds the bar state as the array [title, animation, params] and stores it on the stack. It
	 * requires a stack with a navigation bar and a non-empty top container. Missing title and
	 * params are taken from the top page, and missing animation becomes "none".
	 */
	protected final void updateNavigationBar(TabStack stack, String title, String animation,
			JSONObject navigationBarParams) {
		if (stack != null && stack.hasNavigationBar() && stack.size() > 0
				&& stack.getFragmentWebViewContainer(stack.size() - 1) != null) {
			String leftButtonTitle = "";
			String leftButtonArrow = "false";
			String leftButtonAction = "";
			if (title == null) {
				title = stack.getFragmentWebViewContainer(stack.size() - 1).getNavigationTitle(true);
			}
			JSONObject params;
			if (navigationBarParams != null) {
				params = navigationBarParams;
			} else {
				params = stack.getFragmentWebViewContainer(stack.size() - 1).getNavigationBarParams(true);
			}
			// The left-button keys below are written into whichever params object was chosen here,
			// so a passed-in object comes back modified.
			if (params == null) {
				params = new JSONObject();
			}
			if (animation == null) {
				animation = "none";
			}
			// Back button comes from the page below the top. For stack [A, B], the title is B's,
			// leftButtonTitle is A's title, the arrow is "true" and the action is the formatted
			// popTab action. For stack [A] the defaults stay: empty title text, arrow "false" and
			// no action.
			if (stack.size() > 1 && stack.getFragmentWebViewContainer(stack.size() - 2) != null) {
				leftButtonTitle = stack.getFragmentWebViewContainer(stack.size() - 2).getNavigationTitle(true);
				leftButtonArrow = "true";
				leftButtonAction = new SGpopTab_1_0().getFormattedSGAction();
			}
			try {
				params.put("leftButtonTitle", leftButtonTitle);
				params.put("leftButtonArrow", leftButtonArrow);
				params.put("leftButtonAction", leftButtonAction);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			JSONArray navigationBarState = new JSONArray();
			navigationBarState.put(title);
			navigationBarState.put(animation);
			navigationBarState.put(params);
			if (DEBUG) {
				Log.v(logTag, "updateNavigationBar with title: '" + title + "' and animation '" + animation
						+ "' and navigationBarParams: '" + params + "'");
			}
			stack.setNavigationBarState(navigationBarState);
		} else {
			Log.w(logTag, "updateNavigationBar is not possible.");
		}
	}

	/**
	 * Always empties the container first, so a current tab without a bar leaves it empty. Only the
	 * visible tab's bar is attached, which is why setting a bar on a background tab does not show
	 * it.
	 */
	public final void attachNavigationBar() {
		TabStack stack = getCurrentNavigationStack();
		frameLayoutForNavigationBar.removeAllViews();
		if (stack != null) {
			if (stack.hasNavigationBar()) {
				if (DEBUG) {
					Log.v(logTag, "add navigation bar to view hierarchy by target: " + stack.getName());
				}
				frameLayoutForNavigationBar.addView(stack.getNavigationBar());
			} else {
				Log.w(logTag, "stack with target: " + stack.getName() + " has no navigationbar");
			}
		} else {
			if (DEBUG) {
				Log.v(logTag, "attachNavigationBar, no current stack");
			}
		}
	}

	/**
	 * Each stack decides what to free; the argument is how many fragments per stack stay alive (2
	 * on low memory, 16/8/4 for the trim levels).
	 */
	private void releaseFragments(int keepAliveCountOnStack) {
		if (DEBUG) {
			Log.v(logTag, "call releaseFragmentsFromStacks with keepAliveCountOnStack: " + keepAliveCountOnStack);
		}
		if (mTabStacks != null) {
			for (String key : mTabStacks.keySet()) {
				TabStack stack = mTabStacks.get(key);
				if (stack != null) {
					stack.releaseFragments(keepAliveCountOnStack);
				}
			}
		}
	}

	/**
	 * A null fragment or null src skips everything, including loadArguments. Optional JSON params
	 * travel as strings, and loadArguments runs right after setArguments so the fragment reads
	 * them immediately.
	 */
	private static void prepareFragmentArguments(SGFragment fragment, String src, String targetTab, String title,
			String previewSrc, JSONObject previewParams, JSONObject navigationBarParams, boolean emulateBrowser) {
		if (fragment != null && src != null) {
			Bundle arguments = new Bundle();
			arguments.putString("src", src);
			arguments.putString("targetTab", targetTab);
			arguments.putString("title", title);
			arguments.putString("previewSrc", previewSrc);
			if (previewParams != null) {
				arguments.putString("previewParams", previewParams.toString());
			}
			if (navigationBarParams != null) {
				arguments.putString("navigationBarParams", navigationBarParams.toString());
			}
			arguments.putBoolean("emulateBrowser", emulateBrowser);
			fragment.setArguments(arguments);
			fragment.loadArguments();
		}
	}

	public static String stripScheme(String url) {
		return url.replaceFirst(Uri.parse(url).getScheme() + ":", "");
	}

	/**
	 * Registers the view under the stripped source before issuing the request, so the data
	 * controller already knows the view when the request leaves.
	 */
	public final void loadPageInView(SGWebView webView, String src) {
		String strippedSrc = stripScheme(src);
		dataController.registerWebView(strippedSrc, webView);
		requestDispatcher.requestPage(dataController, mApiUrl, strippedSrc);
	}

	/**
	 * True only when the scheme is exactly "sgapi" (case-sensitive); http and https are always
	 * false, and a URL with no scheme is logged and returns false.
	 */
	public final boolean isApiUrl(String url) {
		boolean apiUrl = false;
		if (url != null) {
			String scheme = Uri.parse(url).getScheme();
			if (scheme != null) {
				if (!scheme.equals("http") && !scheme.equals("https") && scheme.equals("sgapi")) {
					apiUrl = true;
				}
			} else {
				Log.w(logTag, "isApiUrl has no Scheme(): " + url);
			}
		}
		return apiUrl;
	}

	/**
	 * Checks the app's private files directory, the same place openFileInput reads from.
	 */
	public final boolean hasInternalFile(String fileName) {
		File fileStreamPath = getBaseContext().getFileStreamPath(fileName);
		return fileStreamPath != null && fileStreamPath.exists();
	}

	/**
	 * Deletes only the direct children. File.delete fails on non-empty subdirectories, and each
	 * failure is logged. A path that is not a directory leaves the empty array in place, so
	 * nothing is deleted or warned. listFiles returning null, as on an I/O error, gives the "no
	 * files" warning.
	 */
	public final void clearDirectory(File directory) {
		if (directory != null) {
			File[] files = new File[0];
			if (directory != null && directory.isDirectory()) {
				files = directory.listFiles();
			}
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					File file = files[i];
					if (file.delete()) {
						if (DEBUG) {
							Log.v(logTag, "deleted file: " + file.toString());
						}
					} else {
						Log.w(logTag, "can not delete file: " + file.toString());
					}
				}
			} else {
				Log.w(logTag, "no files to delete in: " + directory.getAbsolutePath());
			}
		} else {
			Log.w(logTag, "can not perform clearDirectory(), the given directoryDir is 'null'");
		}
	}

	/**
	 * Decodes UTF-8 one character at a time. A missing file surfaces as FileNotFoundException, an
	 * IOException, so it yields "". A read error mid-stream returns the text read so far, and a
	 * null name returns "".
	 */
	public final String readInternalFile(String fileName) {
		StringBuffer buffer = new StringBuffer();
		if (fileName != null) {
			FileInputStream stream = null;
			try {
				buffer = new StringBuffer();
				stream = openFileInput(fileName);
				InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
				int read;
				while ((read = reader.read()) != -1) {
					buffer.append(Character.toString((char) read));
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return buffer.toString();
	}

	/**
	 * Chooses the handler by the batch's version number and passes a null web view, marking the
	 * commands as coming from native code; nothing runs while the activity is finishing.
	 */
	public final void delegateSGCommands(SGCommands commands) {
		if (commands != null) {
			ISGCommandHandler handler = SGCommandHandlerGeneral.getInstanceByVersion(this, commands.getVersionNumber());
			if (handler != null && !isFinishing()) {
				handler.handle(null, commands);
			} else {
				Log.w(logTag, "delegateSGCommands/mSgCommandHandler is not set!");
			}
		} else {
			Log.w(logTag, "delegateSGCommands/sgCommandsModel is not set");
		}
	}

	public final SGPushOverlayContainer getPushOverlayContainer() {
		return pushOverlayContainer;
	}

	@Override
	public final void visitOnload(SGWebView webView, SGonload_1_0 command) {
		if (command != null) {
			handleOnLoad(webView);
		}
	}

	/**
	 * Only web views can subscribe; the event list is registered for the calling view in the
	 * shared event registry.
	 */
	@Override
	public final void visitRegisterEvents(SGWebView webView, SGregisterEvents_1_0 command) {
		if (command != null) {
			LinkedList<NamedJsonArray> eventList = command.getEventList();

			if (webView == null) {
				ErrorReporter.logError(logTag, "The SGCommand 'registerEvents' can only be called from a WebView.");
			} else {
				if (eventController == null) {
					eventController = WebViewEventRegistry.getInstance();
				}
				eventController.registerWebView(webView, eventList);
			}
		}
	}

	/**
	 * Any origin may broadcast. The command is converted to a named event and handed to the
	 * registry, and a null conversion result is dropped.
	 */
	@Override
	public final void visitBroadcastEvent(SGWebView webView, SGbroadcastEvent_1_0 command) {
		if (command != null) {
			NamedJsonArray namedJsonArray = command.toSGEvent();

			if (eventController == null) {
				eventController = WebViewEventRegistry.getInstance();
			}
			if (namedJsonArray != null) {
				eventController.dispatchEvent(namedJsonArray);
			}
		}
	}

	/**
	 * Swaps the top page of the target stack for a new container fragment whose forward fragment
	 * is the page it replaces. A pending cleanTab for the same target runs first. An empty stack
	 * leaves everything unchanged, and the new page is shown without animation only when its tab
	 * is visible.
	 */
	@Override
	public final void visitReplacePage(SGWebView webView, SGreplacePage_1_0 command) {
		if (command != null) {
			String src = command.getValueForParameter("src");
			String targetTab = command.getValueForParameter("targetTab");
			String title = command.getValueForParameter("title");
			String previewSrc = command.getValueForParameter("previewSrc");
			JSONObject previewParamsJson = command.getPreviewParamsJson();
			JSONObject navigationParamsJson = command.getNavigationBarParamsJson();

			if (webView == null) {
				ErrorReporter.logError(logTag, "The SGCommand 'replacePage' can only be called from a WebView.");
			} else if (SGCommand.areValidAttributeValues(src)) {
				String stackNavigationTarget = getNavigationTarget(webView, targetTab);
				clearCleanTabIfMatches(stackNavigationTarget);
				TabStack activeStack = getNavigationStackByTarget(stackNavigationTarget, true);
				if (activeStack != null && activeStack.isEmpty() == false) {
					if (DEBUG) {
						Log.v(logTag, "replace page on stack: " + stackNavigationTarget);
					}
					SGFragment activeStackFragment = activeStack.pop();
					if (activeStackFragment != null) {
						WebViewContainerFragment swapFragment = new WebViewContainerFragment();
						swapFragment.setForwardFragment(activeStackFragment);
						prepareFragmentArguments(swapFragment, src, targetTab, title, previewSrc, previewParamsJson, navigationParamsJson, false);
						activeStack.push(swapFragment);
						swapFragment.setTabStack(activeStack);
						if (activeStack.hasNavigationBar()) {
							activeStack.getNavigationBar().setFragment(swapFragment);
						}
						swapFragment.openPage(this);
						// stackNavigationTarget is non-null here, because a null target yields no
						// stack and skips this block.
						if (stackNavigationTarget.equals(currentNavigationTarget)) {
							showNavigationStackFragment(false, activeStack, "none", null, swapFragment);
						} else {
							if (DEBUG) {
								Log.v(logTag, "pushSiteToStack in background with target: " + stackNavigationTarget);
							}
						}
						// The replaced fragment is marked stopped only after the new one is
						// pushed, opened and shown.
						activeStackFragment.markStopped();
					} else {
						Log.w(logTag, "replacePage/top of stack is null.");
					}
				}
				if (mDebugMode) {
					logNavigationStacks(logTag);
				}
			} else {
				Log.w(logTag, "SGreplacePage cmd is not valid.");
			}
		}
	}

	/**
	 * Forwards page content pushed from native code, with its id, base URL, bucket and max age in
	 * seconds, to the resource manager for caching.
	 */
	@Override
	public final void visitSetPage(SGWebView webView, SGsetPage_1_0 command) {
		if (command != null) {
			String pageId = command.getPageId();
			String baseUrl = command.getBaseUrl();
			String resourceData = command.getContent();
			String context = command.getValueForParameter("bucket");
			long maxAgeSeconds = command.getMaxAge();
			requestDispatcher.onSetPage(pageId, baseUrl, resourceData, context, maxAgeSeconds);
		}
	}

	/**
	 * Version 1.0 has no emulateBrowser or animated parameters, so the page always opens without
	 * browser emulation and with the push animation.
	 */
	@Override
	public final void visitOpenPage(SGWebView webView, SGopenPage_1_0 command) {
		if (command != null) {
			String src = command.getValueForParameter("src");
			String targetTab = command.getValueForParameter("targetTab");
			String title = command.getValueForParameter("title");
			String previewSrc = command.getValueForParameter("previewSrc");
			JSONObject previewParamsJson = command.getPreviewParamsJson();
			JSONObject navigationParamsJson = command.getNavigationBarParamsJson();

			this.openPageInStack(webView, src, targetTab, title, previewSrc, previewParamsJson, navigationParamsJson, "false", "true");
		}
	}

	/**
	 * Hands the URL to whatever app handles ACTION_VIEW; when none exists, the exception is only
	 * printed and the user sees nothing.
	 */
	@Override
	public final void visitOpenPageExtern(SGWebView webView, SGopenPageExtern_1_0 command) {
		if (command != null) {
			String src = command.getValueForParameter("src");

			if (SGCommand.isValidAttributeValue(src)) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(src));

				try {
					this.startActivity(intent);
				} catch (ActivityNotFoundException exception) {
					exception.printStackTrace();
				}
			}
		}
	}

	/**
	 * Version 1.0 carries no transition or speed factor, so the tab switch replaces at once at
	 * default speed.
	 */
	@Override
	public final void visitShowTab(SGWebView webView, SGshowTab_1_0 command) {
		if (command != null) {
			String targetTab = command.getValueForParameter("targetTab");
			switchNavigationStack(targetTab, null, null);
		}
	}

	/**
	 * Needs at least two pages. The top page is passed to TabStack.flushTab, and this method
	 * neither redisplays anything nor rebuilds the navigation bar state.
	 */
	@Override
	public final void visitFlushTab(SGWebView webView, SGflushTab_1_0 command) {
		if (command != null) {
			String targetTab = command.getValueForParameter("targetTab");
			String stackNavigationTarget = getNavigationTarget(webView, targetTab);
			if (stackNavigationTarget != null) {
				TabStack currentValidStack = getNavigationStackByTarget(stackNavigationTarget, true);
				if (currentValidStack != null && currentValidStack.size() > 1) {
					SGFragment topFragment = currentValidStack.lastElement();
					if (topFragment != null) {
						if (DEBUG) {
							Log.v(logTag, "perform flushTab with target: '" + stackNavigationTarget + "'");
						}

						if (mDebugMode) {
							logNavigationStacks(logTag);
						}
						currentValidStack.flushTab(topFragment);
						if (mDebugMode) {
							logNavigationStacks(logTag);
						}
					}
				} else {
					Log.w(logTag, "can not perform 'flushTab' with target: '" + stackNavigationTarget + "', activeStack.size() <= 1.");
				}
			} else {
				Log.w(logTag, "can not perform 'flushTab' with 'target = null'");
			}
		}
	}

	/**
	 * Needs at least two pages. The variable topFragment actually holds firstElement, the root
	 * page, which becomes the visible page and the bar's fragment. A pop animation plays only on
	 * the visible tab; a background tab just gets its bar state rebuilt.
	 */
	@Override
	public final void visitPopTabToRoot(SGWebView webView, SGpopTabToRoot_1_0 command) {
		if (command != null) {
			String targetTab = command.getValueForParameter("targetTab");
			String stackNavigationTarget = getNavigationTarget(webView, targetTab);
			if (stackNavigationTarget != null) {
				TabStack currentValidStack = getNavigationStackByTarget(stackNavigationTarget, true);
				if (currentValidStack != null && currentValidStack.size() > 1) {
					SGFragment topFragment = currentValidStack.firstElement();
					if (topFragment != null) {
						if (DEBUG) {
							Log.v(logTag, "popTabToRoot at navigation stack with target: '" + stackNavigationTarget + "'");
						}

						if (mDebugMode) {
							logNavigationStacks(logTag);
						}
						currentValidStack.popTabToRoot(topFragment);
						if (mDebugMode) {
							logNavigationStacks(logTag);
						}

						if (currentValidStack.hasNavigationBar()) {
							currentValidStack.getNavigationBar().setFragment(topFragment);
						}
						if (stackNavigationTarget.equals(currentNavigationTarget)) {
							updateNavigationBarAnimation(currentValidStack, "pop");
							showNavigationStackFragment(false, currentValidStack, "pop", null, topFragment);
						} else {
							if (DEBUG) {
								Log.v(logTag, "popTabToRoot in background with target: " + stackNavigationTarget);
							}
							updateNavigationBarAnimation(currentValidStack, "none");
						}
					}
				} else {
					Log.w(logTag, "can not perform 'popTabToRoot' on navigation stack with target: '" + stackNavigationTarget + "', activeStack.size() <= 1.");
				}
			} else {
				Log.w(logTag, "can not perform 'popTabToRoot' with 'target = null'");
			}
		}
	}

	/**
	 * Native-origin commands and pages marked lib-defined always pop. For other pages, the page is
	 * first asked to go back in its own history, and a page that consumed the step is not popped.
	 */
	@Override
	public final void visitPopTab(SGWebView webView, SGpopTab_1_0 command) {
		if (command != null) {
			String targetTab = command.getValueForParameter("targetTab");
			SGFragment currentPage = getCurrentPage();

			if (currentPage != null) {
				if (webView == null || currentPage.isLibDefined()) {
					this.popFragmentFromView(webView, targetTab);
				} else if (currentPageWentBack()) {
					if (DEBUG) {
						Log.v(logTag, "can not pop page");
					}
				} else {
					this.popFragmentFromView(webView, targetTab);
				}
			} else {
				Log.w(logTag, "popPage/currentPage is null.");
			}
		}
	}

	/**
	 * Requires an earlier setBackgroundMenu and a menu that is not fully open. Without targetMenu
	 * the primary menu is used, and without presentationType it opens as backgroundRight. Only
	 * "primary" and "secondary" are accepted, compared without case.
	 */
	@Override
	public final void visitShowBackgroundMenu(SGWebView webView, SGshowBackgroundMenu_1_0 command) {
		if (backgroundMenu != null) {
			if (backgroundMenu.isMenuOpenFinished() == false) {
				if (command != null) {
					String selectedIdentifier = "primary";
					String presentationType = PresentationType.backgroundRight.toString();

					if (command.hasParam("targetMenu") == false) {
						selectedIdentifier = "primary";
					} else {
						selectedIdentifier = command.getValueForParameter("targetMenu");
					}
					if (selectedIdentifier.equalsIgnoreCase("primary") || selectedIdentifier.equalsIgnoreCase("secondary")) {
						if (command.hasParam("presentationType")) {
							presentationType = command.getValueForParameter("presentationType");
						}
						if (backgroundMenu != null) {
							backgroundMenu.openMenu(selectedIdentifier, presentationType);
						}
					} else {
						Log.w(logTag, "showBackgroundMenu, "
								+ "no valid identifier for backgroundMenu: " + selectedIdentifier);
					}
				} else {
					Log.w(logTag, "showBackgroundMenu, cmd is null");
				}
			} else {
				Log.w(logTag, "showBackgroundMenu, BackgroundMenu is already opened.");
			}
		} else {
			Log.w(logTag, "SGshowBackgroundMenu, SGsetBackgroundMenu not called.");
		}
	}

	/**
	 * Closes only when the open animation has finished; a menu that is still opening counts as
	 * closed here.
	 */
	@Override
	public final void visitHideBackgroundMenu(SGWebView webView, SGhideBackgroundMenu_1_0 command) {
		if (backgroundMenu != null) {
			if (backgroundMenu.isMenuOpenFinished() == true) {
				backgroundMenu.closeMenu();
			} else {
				Log.w(logTag, "BackgroundMenu is already closed.");
			}
		} else {
			Log.w(logTag, "SGshowBackgroundMenu, SGsetBackgroundMenu not called.");
		}
	}

	/**
	 * Creates and attaches the menu holder once, then installs a fresh container for the given
	 * identifier on every call. targetMenu defaults to primary and the default presentation to
	 * backgroundLeft. The source is delivered through restoreMenuState.
	 */
	@Override
	public final void visitSetBackgroundMenu(SGWebView webView, SGsetBackgroundMenu_1_0 command) {
		if (command != null) {
			String src = command.getValueForParameter("src");
			String targetMenu = command.getValueForParameter("targetMenu");
			String defaultPresentationType = command.getValueForParameter("defaultPresentationType");

			if (targetMenu == null) {
				targetMenu = "primary";
			}
			if (targetMenu.equalsIgnoreCase("primary") || targetMenu.equalsIgnoreCase("secondary")) {
				if (defaultPresentationType == null) {
					defaultPresentationType = "backgroundLeft";
				}
				if (backgroundMenu == null) {
					backgroundMenu = new SGBackgroundMenu(this);
					backgroundMenu.attachToActivity(this);
				}
				if (backgroundMenu != null) {
					backgroundMenu.setMenu(new SGBackgroundMenuContainer(this, false),
							targetMenu, defaultPresentationType);
				}
				Bundle arguments = new Bundle();
				arguments.putString("src", src);
				arguments.putString("targetMenu", targetMenu);

				backgroundMenu.restoreMenuState(arguments, targetMenu);
			} else {
				Log.w(logTag, "setBackgroundMenu, "
						+ "no valid identifier for backgroundMenu: " + targetMenu);
			}
		}
	}

	/**
	 * Marks the bar visible, then animates with fade or slide only when the target tab is the
	 * visible one; -1 means no animation resource. A missing stack is created by the lookup but
	 * has no bar yet, so it only logs.
	 */
	@Override
	public final void visitShowNavigationBar(SGWebView webView, SGshowNavigationBar_1_0 command) {
		if (command != null) {
			String targetTab = command.getValueForParameter("targetTab");
			String animation = command.getValueForParameter("animation");

			String stackNavigationTarget = getNavigationTarget(webView, targetTab);
			TabStack targetStackForNavigationBar = getNavigationStackByTarget(stackNavigationTarget, true);
			if (targetStackForNavigationBar != null && targetStackForNavigationBar.hasNavigationBar()) {
				SGNavigationBarContainer navigationBarContainer = targetStackForNavigationBar.getNavigationBar();
				if (navigationBarContainer.isBarVisible() == false) {
					navigationBarContainer.setIsVisible(true);

					int animationResId = -1;
					if (animation != null && currentNavigationTarget != null
							&& currentNavigationTarget.equals(stackNavigationTarget)) {
						if (animation.equalsIgnoreCase("fade")) {
							animationResId = AnimationResIds.sg_fade_in;
						} else if (animation.equalsIgnoreCase("slide")) {
							animationResId = AnimationResIds.sg_pull_down_in;
						}
					}
					navigationBarContainer.animateVisibility(true, animationResId);
				} else {
					Log.w(logTag, "navigationBarContainer is visible.");
				}
			} else {
				Log.w(logTag, "stack has no NavigationBar set.");
			}
		}
	}

	/**
	 * Mirrors showNavigationBar: fade maps to fade-out, slide to push-up-out, and background tabs
	 * change visibility without animation.
	 */
	@Override
	public final void visitHideNavigationBar(SGWebView webView, SGhideNavigationBar_1_0 command) {
		if (command != null) {
			String targetTab = command.getValueForParameter("targetTab");
			String animation = command.getValueForParameter("animation");

			String stackNavigationTarget = getNavigationTarget(webView, targetTab);
			TabStack targetStackForNavigationBar = getNavigationStackByTarget(stackNavigationTarget, true);
			if (targetStackForNavigationBar != null && targetStackForNavigationBar.hasNavigationBar()) {
				SGNavigationBarContainer navigationBarContainer = targetStackForNavigationBar.getNavigationBar();
				if (navigationBarContainer.isBarVisible()) {
					navigationBarContainer.setIsVisible(false);

					int animationResId = -1;
					if (animation != null && currentNavigationTarget != null
							&& currentNavigationTarget.equals(stackNavigationTarget)) {
						if (animation.equalsIgnoreCase("fade")) {
							animationResId = AnimationResIds.sg_fade_out;
						} else if (animation.equalsIgnoreCase("slide")) {
							animationResId = AnimationResIds.sg_push_up_out;
						}
					}
					navigationBarContainer.animateVisibility(false, animationResId);
				} else {
					Log.w(logTag, "navigationBarContainer is not visible.");
				}

			} else {
				Log.w(logTag, "stack has no NavigationBar set.");
			}
		}
	}

	/**
	 * Releases the old bar's web view, then builds a new bar bound to the stack's top page, or to
	 * none when the stack is empty. The new bar starts GONE until showNavigationBar and loads src
	 * from a bundle that carries the raw targetTab. It then re-attaches the visible tab's bar.
	 */
	@Override
	public final void visitSetNavigationBar(SGWebView webView, SGsetNavigationBar_1_0 command) {
		if (command != null) {
			String targetTab = command.getValueForParameter("targetTab");
			String src = command.getValueForParameter("src");

			String targetStackId = getNavigationTarget(webView, targetTab);
			TabStack targetStackForNavigationBar = getNavigationStackByTarget(targetStackId, true);
			if (targetStackForNavigationBar != null) {
				if (targetStackForNavigationBar.hasNavigationBar()) {
					targetStackForNavigationBar.getNavigationBar().releaseWebView();
					targetStackForNavigationBar.setNavigationBar((SGNavigationBarContainer) null);
				}

				SGNavigationBarContainer newNavi = null;
				if (targetStackForNavigationBar.isEmpty()) {
					newNavi = new SGNavigationBarContainer(null, this, false);
				} else {
					newNavi = new SGNavigationBarContainer(targetStackForNavigationBar.peek(), this, false);
				}
				newNavi.setVisibility(View.GONE);

				Bundle bundle = new Bundle();
				bundle.putString("targetTab", targetTab);
				bundle.putString("src", src);
				newNavi.loadSource(bundle);
				targetStackForNavigationBar.setNavigationBar(newNavi);

				attachNavigationBar();
			}
		}
	}

	/**
	 * Only a web view may call this, and it always acts on the caller's own stack, not on
	 * targetTab. Valid params JSON is stored on the top page of that stack. Invalid JSON leaves
	 * the params null, so updateNavigationBar falls back to the top page's stored params. The
	 * state is rebuilt with fade on the visible tab and none elsewhere.
	 */
	@Override
	public final void visitSetNavigationBarParams(SGWebView webView, SGsetNavigationBarParams_1_0 command) {
		if (command != null) {
			String title = command.getValueForParameter("title");
			String navigationBarParams = command.getValueForParameter("navigationBarParams");

			if (webView != null) {
				TabStack navigationStack = webView.getNavigationTarget();
				if (navigationStack != null) {
					String targetStackName = navigationStack.getName();
					if (targetStackName != null) {
						JSONObject navigationBarParamsJson = null;
						if (SGCommand.isValidAttributeValue(navigationBarParams)) {
							try {
								navigationBarParamsJson = new JSONObject(navigationBarParams);
								int stackLocation = navigationStack.size() - 1;
								if (navigationStack.getFragmentWebViewContainer(stackLocation) != null) {
									navigationStack.getFragmentWebViewContainer(stackLocation).setNavigationBarParams(title, navigationBarParamsJson);
								} else {
									Log.w(logTag, "setNavigationBarParams/is not possible with"
											+ " targetTab: '" + targetStackName + "' and stackLocation: '" + stackLocation + "'");
								}
							} catch (JSONException ede) {
								ede.printStackTrace();
							}
						}
						if (targetStackName.equals(currentNavigationTarget)) {
							this.updateNavigationBar(navigationStack, title, "fade", navigationBarParamsJson);
						} else {
							this.updateNavigationBar(navigationStack, title, "none", navigationBarParamsJson);
						}
					} else {
						Log.w(logTag, "setNavigationBarParams, targetStackName is null.");
					}
				} else {
					Log.w(logTag, "setNavigationBarParams, navigationStack is null.");
				}
			} else {
				ErrorReporter.logError(logTag, "The SGCommand 'setNavigationBarParams' can only be called from a WebView.");
			}
		}
	}

	/**
	 * Needs a prior setMenuBar. Fade maps to fade-in and slide to push-up-in; any other animation
	 * shows the bar without animation.
	 */
	@Override
	public final void visitShowMenuBar(SGWebView webView, SGshowMenuBar_1_0 command) {
		if (command != null) {
			String animation = command.getAnimationType();

			if (currentMenuBar != null) {
				if (currentMenuBar.isBarVisible() == false) {
					currentMenuBar.setIsVisible(true);

					int animationResId = -1;
					if (animation != null) {
						if (animation.equalsIgnoreCase("fade")) {
							animationResId = AnimationResIds.sg_fade_in;
						} else if (animation.equalsIgnoreCase("slide")) {
							animationResId = AnimationResIds.sg_push_up_in;
						}
					}
					currentMenuBar.animateVisibility(true, animationResId);
				} else {
					Log.w(logTag, "SGshowMenuBar/mCurrentMenuBar is still visible!");
				}
			} else {
				Log.w(logTag, "SGshowMenuBar/mCurrentMenuBar is null!");
			}
		}
	}

	/**
	 * Mirror of show: slide maps to pull-down-out here, and an already hidden bar only logs.
	 */
	@Override
	public final void visitHideMenuBar(SGWebView webView, SGhideMenuBar_1_0 command) {
		if (command != null) {
			String animation = command.getAnimationType();

			if (currentMenuBar != null) {
				if (currentMenuBar.isBarVisible()) {
					currentMenuBar.setIsVisible(false);

					int animationResId = -1;
					if (animation != null) {
						if (animation.equalsIgnoreCase("fade")) {
							animationResId = AnimationResIds.sg_fade_out;
						} else if (animation.equalsIgnoreCase("slide")) {
							animationResId = AnimationResIds.sg_pull_down_out;
						}
					}
					currentMenuBar.animateVisibility(false, animationResId);
				} else {
					Log.w(logTag, "SGhideMenuBar/mCurrentMenuBar is still not visible.");
				}
			} else {
				Log.w(logTag, "SGhideMenuBar/mCurrentMenuBar is null!");
			}
		}
	}

	/**
	 * Replaces the whole menu bar. The previous bar's web view is released, and the new bar starts
	 * GONE until showMenuBar. The container is emptied before the new bar is added, so at most one
	 * bar is attached. Without frameLayoutForMenuBar nothing changes.
	 */
	@Override
	public final void visitSetMenuBar(SGWebView webView, SGsetMenuBar_1_0 command) {
		if (command != null) {
			String srcString = command.getValueForParameter("src");

			if (frameLayoutForMenuBar != null) {
				if (currentMenuBar != null) {
					currentMenuBar.releaseWebView();
					currentMenuBar = null;
				}
				currentMenuBar = new SGMenuBarContainer(this, false);
				currentMenuBar.setVisibility(View.GONE);

				Bundle bundle = new Bundle();
				bundle.putString("src", srcString);
				currentMenuBar.loadSource(bundle);

				frameLayoutForMenuBar.removeAllViews();
				frameLayoutForMenuBar.addView(currentMenuBar);
			}
		}
	}

	@Override
	public final void visitSetLocalization(SGWebView webView, _SGsetLocalization_1_1 command) {

	}

	@Override
	public final void visitUpdateLocalization(SGWebView webView, _SGupdateLocalization_1_1 command) {

	}

	@Override
	public final void visitSetCurrentLocale(SGWebView webView, _SGsetCurrentLocale_1_1 command) {

	}

	@Override
	public final void visitHideSplashScreen(SGWebView webView, SGhideSplashScreen_1_0 command) {
		if (command != null && splashScreenContainer != null) {
			splashScreenContainer.hideSplash();
		}
	}

	/**
	 * The calling web view and the source are passed together; the call is ignored when the
	 * subclass provided no splash container.
	 */
	@Override
	public final void visitSetSplashScreen(SGWebView webView, SGsetSplashScreen_1_0 command) {
		if (command != null) {
			String src = command.getSource();

			if (splashScreenContainer != null) {
				splashScreenContainer.setSplashScreen(webView, src);
			}
		}
	}

	@Override
	public final void visitShowSplashScreen(SGWebView webView, SGshowSplashScreen_1_0 command) {
		if (command != null && splashScreenContainer != null) {
			splashScreenContainer.showSplash();
		}
	}

	/**
	 * Not final, so a subclass can override it; scanner start, stop and close below are likewise
	 * overridable and do nothing at this level.
	 */
	@Override
	public void visitSetFlashlightMode(SGWebView webView, SGsetFlashlightMode_1_0 command) {

	}

	/**
	 * Version 1.0 carries no modes, so the scanner keeps the barcode and image settings already
	 * stored in the toggle controller.
	 */
	@Override
	public final void visitOpenScanner(SGWebView webView, SGopenScanner_1_0 command) {
		if (command != null) {
			String src = command.getSource();
			String eventParams = command.getValueForParameter("eventParams");
			String animation = command.getValueForParameter("animation");

			openScanner(src, eventParams, animation, null);
		}
	}

	@Override
	public void visitCloseScanner(SGWebView webView, SGcloseScanner_1_0 command) {

	}

	@Override
	public void visitStartScanner(SGWebView webView, SGstartScanner_1_0 command) {

	}

	@Override
	public void visitStopScanner(SGWebView webView, SGstopScanner_1_0 command) {

	}

	/**
	 * Line items arrive as JSON text and are converted by SGWalletUtil before the full-wallet
	 * request; its result comes back in onActivityResult.
	 */
	@Override
	public final void visitGoogleWalletSendFullWalletRequest(SGWebView webView,
			SGgoogleWalletSendFullWalletRequest_1_0 command) {
		if (command != null) {
			String lineItemsJsonString = command.getValueForParameter("lineItems");
			String googleTransactionId = command.getValueForParameter("googleTransactionId");
			String totalPrice = command.getValueForParameter("totalPrice");
			String currencyCode = command.getValueForParameter("currencyCode");

			List<SGLineItem> lineItems = SGWalletUtil.getItemList(lineItemsJsonString);
			walletController.makeFullWalletRequestToGoogle(lineItems, googleTransactionId, totalPrice, currencyCode);
		}
	}

	@Override
	public final void visitGoogleWalletEnd(SGWebView webView, SGgoogleWalletEnd_1_0 command) {
		if (command != null) {
			String success = command.getValueForParameter("success");
			String googleTransactionId = command.getValueForParameter("googleTransactionId");
			command.getValueForParameter("errorReason");
			command.getValueForParameter("errorReasonDetailed");

			// Boolean.parseBoolean treats only "true", in any case, as success; null, "1" or "yes"
			// count as failure.
			boolean walletEndSuccess = Boolean.parseBoolean(success);
			walletController.notifyGoogleOnTransaction(walletEndSuccess, googleTransactionId);
		}
	}

	/**
	 * Starts the masked-wallet flow; the chosen wallet or a cancel or error result arrives in
	 * onActivityResult.
	 */
	@Override
	public final void visitGoogleWalletStart(SGWebView webView, SGgoogleWalletStart_1_0 command) {
		if (command != null) {
			String totalPrice = command.getValueForParameter("totalPrice");
			String currencyCode = command.getValueForParameter("currencyCode");
			String merchantName = command.getValueForParameter("merchantName");

			walletController.makeMaskedWalletRequest(totalPrice, currencyCode, merchantName);
		}
	}

	@Override
	public final void visitGoogleWalletChangeMaskedWallet(SGWebView webView,
			SGgoogleWalletChangeMaskedWallet_1_0 command) {
		if (command != null) {
			String googleTransactionId = command.getValueForParameter("googleTransactionId");

			walletController.changeMaskedWallet(googleTransactionId);
		}
	}

	/**
	 * Unlike version 1.0, emulateBrowser and animated come from the command; a missing animated
	 * value still means animated, and a missing emulateBrowser means off.
	 */
	@Override
	public final void visitOpenPageV11(SGWebView webView, SGopenPage_1_1 command) {
		if (command != null) {
			String src = command.getValueForParameter("src");
			String targetTab = command.getValueForParameter("targetTab");
			String title = command.getValueForParameter("title");
			String previewSrc = command.getValueForParameter("previewSrc");
			JSONObject previewParamsJson = command.getPreviewParamsJson();
			JSONObject navigationBarParamsJson = command.getNavigationBarParamsJson();
			String emulateBrowser = command.getValueForParameter("emulateBrowser");
			String animated = command.getValueForParameter("animated");

			this.openPageInStack(webView, src, targetTab, title, previewSrc, previewParamsJson, navigationBarParamsJson, emulateBrowser, animated);
		}
	}

	@Override
	public final void visitShowTabV11(SGWebView webView, SGshowTab_1_1 command) {
		if (command != null) {
			String targetTab = command.getValueForParameter("targetTab");
			String pageTransition = command.getValueForParameter("transition");
			String pageTransitionSpeedFactor = command.getValueForParameter("speedFactor");

			switchNavigationStack(targetTab, pageTransition, pageTransitionSpeedFactor);
		}
	}

	/**
	 * The command's key list goes in as the additions list; when it is null, clearCache falls back
	 * to clearing the caches wholesale.
	 */
	@Override
	public final void visitClearCacheV11(SGWebView webView, SGclearCache_1_1 command) {
		if (command != null) {
			clearCacheForView(webView, command.getKeysList(), null);
		}
	}

	/**
	 * Queues the nested commands on the resource monitor with the command's timeout and stamps
	 * them as version 1.1.
	 */
	@Override
	public final void visitStopMonitoringResourcesV11(SGWebView webView, SGstopMonitoringResources_1_1 command) {
		if (command != null) {
			final SGCommands commandList = command.getCommandList();
			final double timeout = command.getTimeOut();

			executeCommandsWithVersion(webView, commandList, timeout, "1.1");
		}
	}

	@Override
	public final void visitSetPreferredStatusBarStyle(SGWebView webView,
			SGsetPreferredStatusBarStyle_1_1 command) {
	}

	@Override
	public final void visitSetConnectionLossMonitoringEnabled(SGWebView webView,
			SGsetConnectionLossMonitoringEnabled_1_1 command) {
	}

	/**
	 * The delay is in seconds. Zero runs the batch immediately through the general handler, and a
	 * positive delay starts a timer: 1.5 gives 1500 ms, with a tick interval of 1501 ms, one
	 * millisecond longer than the total. Negative delays are only logged.
	 */
	@Override
	public final void visitPerformCommandsAfterDelay(SGWebView webView,
			SGperformCommandsAfterDelay_1_1 command) {
		final SGCommands commandList = command.getCommandList();
		double delay = command.getDelay();

		if (commandList != null) {
			if (delay == 0) {
				if (DEBUG) {
					Log.v(logTag, "performCommandsAfterDelay with no delay.");
				}

				SGCommandHandlerGeneral.getInstance(this).handle(webView, commandList);
			} else if (delay > 0) {
				long millisToFinish = (long) (delay * 1000);
				long millisTicker = millisToFinish + 1;
				if (DEBUG) {
					Log.v(logTag, "performCommandsAfterDelay => start new timer with: "
							+ millisToFinish + " ms.");
				}

				new CommandDelayTimer(this, millisToFinish, millisTicker, webView, commandList).start();
			} else {
				Log.w(logTag, "can not performCommandsAfterDelay() with the given delay: " + delay);
			}
		} else {
			Log.w(logTag, "can not performCommandsAfterDelay().");
		}
	}

	@Override
	public final void visitTerminateApp(SGWebView webView, SGterminateApp_1_1 command) {

	}

	/**
	 * Does not clear anything yet; it only marks the stack. The clear happens after the next tab
	 * switch that has no slide, or before the next openPage or replacePage aimed at the same
	 * stack. A later cleanTab replaces an earlier mark.
	 */
	@Override
	public final void visitCleanTab(SGWebView webView, SGcleanTab_1_1 command) {
		if (command != null) {
			String targetTab = command.getValueForParameter("targetTab");
			String stackNavigationTarget = getNavigationTarget(webView, targetTab);
			if (stackNavigationTarget != null) {
				TabStack currentValidStack = getNavigationStackByTarget(stackNavigationTarget, true);

				if (DEBUG) {
					Log.v(logTag, "perform cleanTab with target : '" + stackNavigationTarget + "'");
				}

				if (currentValidStack != null) {
					mCleanTabStack = currentValidStack;
				} else {
					Log.w(logTag, "Target stack is null for given targetTab  " + targetTab);
				}
			} else {
				Log.w(logTag, "Cannot perform 'cleanTab'. Given targetTab is null");
			}
		}

	}

	/**
	 * Mode changes are applied only while the scanner toggle reports disabled; each of the two
	 * modes is set independently when its value is valid.
	 */
	@Override
	public void visitSetScannerMode(SGWebView view, SGsetScannerMode_1_1 command) {
		if (scannerController.isEnabled() == false && command != null) {
			String barcodeRecognition = command.getValueForParameter("barcodeRecognition");
			if (SGCommand.isValidAttributeValue(barcodeRecognition)) {
				scannerController.setBarcodeScanningMode(barcodeRecognition);
			}

			String photos = command.getValueForParameter("imageCapturing");
			if (SGCommand.isValidAttributeValue(photos)) {
				scannerController.setImageCapturingMode(photos);
			}
		}
	}

	@Override
	public void visitScannerCaptureImage(SGWebView webView, SGscannerCaptureImage_1_1 command) {

	}

	/**
	 * Version 1.1 adds a modes JSON object that openScanner applies before starting the scanner.
	 */
	@Override
	public final void visitOpenScannerV11(SGWebView webView, SGopenScanner_1_1 command) {
		if (command != null) {
			String src = command.getSource();
			String eventParams = command.getValueForParameter("eventParams");
			String animation = command.getValueForParameter("animation");
			String modes = command.getValueForParameter("modes");

			openScanner(src, eventParams, animation, modes);
		}
	}

	/**
	 * Resolves the target the same way as other tab commands and creates the stack if needed; a
	 * null target leaves nothing to pop.
	 */
	private void popFragmentFromView(SGWebView fromView, String targetTab) {
		String stackNavigationTarget = getNavigationTarget(fromView, targetTab);
		TabStack targetStack = getNavigationStackByTarget(stackNavigationTarget, true);
		if (targetStack != null) {
			this.popFragmentFromStack(targetStack, stackNavigationTarget);
		}
	}

	/**
	 * Pops the top page from a stack holding at least two. The page below receives a backward
	 * reference to the removed one, the removed page is marked stopped, and the bar follows the
	 * new top. A visible tab animates with pop; a background tab only rebuilds its bar state.
	 */
	private void popFragmentFromStack(TabStack stackForPop, String stackNavigationTarget) {
		if (frameLayoutForMainContent != null) {
			if (stackForPop != null && stackForPop.size() > 1) {
				if (DEBUG) {
					Log.v(logTag, "pop fragment from stack with target: " + stackNavigationTarget);
				}
				// Read before the pop so it is the page about to become top: for [A, B, C],
				// nextFragmentToShow is B and fragmentToRemove is C.
				SGFragment nextFragmentToShow = stackForPop.getPage(stackForPop.size() - 2);
				SGFragment fragmentToRemove = stackForPop.pop();
				nextFragmentToShow.setBackwardFragment(fragmentToRemove);

				if (fragmentToRemove != null) {
					fragmentToRemove.markStopped();
				}

				if (stackForPop.hasNavigationBar()) {
					stackForPop.getNavigationBar().setFragment(nextFragmentToShow);
				}

				if (stackNavigationTarget != null) {
					if (stackNavigationTarget.equals(currentNavigationTarget)) {
						updateNavigationBarAnimation(stackForPop, "pop");
						showNavigationStackFragment(false, stackForPop, "pop", null, nextFragmentToShow);
					} else {
						if (DEBUG) {
							Log.v(logTag, "popFragmentFromStack in background with target: " + stackNavigationTarget);
						}
						updateNavigationBarAnimation(stackForPop, "none");
					}
				} else {
					Log.w(logTag, "popFragmentFromStack/stackNavigationTarget is null");
				}
			} else {
				Log.w(logTag, "pop operation not allowed on stack with target: "
						+ stackNavigationTarget + ", size is: " + stackForPop.size());
			}
			if (mDebugMode) {
				logNavigationStacks(logTag);
			}
		} else {
			Log.w(logTag, "mFrameLayoutForMainContent is not set");
		}
	}

	/**
	 * Version 1.0 gives no keys, so this clears the caches wholesale (without preferences) plus
	 * the calling view's own cache.
	 */
	@Override
	public final void visitClearCache(SGWebView webView, SGclearCache_1_0 command) {
		if (command != null) {
			clearCacheForView(webView, null, null);
		}
	}

	/**
	 * Captures the content root through its drawing cache; Bitmap.createBitmap copies the pixels
	 * so the copy survives turning the cache off on the next step.
	 */
	@Override
	public final void visitTakeScreenshot(SGWebView webView, SGtakeScreenshot_1_0 command) {
		if (command != null) {
			String id = command.getValueForParameter("id");

			if (SGCommand.isValidAttributeValue(id)) {
				View v = findViewById(android.R.id.content);
				v.setDrawingCacheEnabled(true);
				Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());

				v.setDrawingCacheEnabled(false);
				if (bitmap == null) {
					Log.w(logTag, "SGtakeScreenshot/can not create bitmap.");
				}
			} else {
				Log.w(logTag, "SGtakeScreenshot/the given SGCommand is null.");
			}
		}
	}

	/**
	 * Only "false", in any case, installs NoTouchListener; any other valid value removes the
	 * listener and restores normal touch handling, while an invalid value changes nothing.
	 */
	@Override
	public final void visitSetTouchInputEnabled(SGWebView webView, SGsetTouchInputEnabled_1_0 command) {
		if (command != null) {
			String enableInput = command.getValueForParameter("enabled");
			if (webView != null) {
				if (SGCommand.isValidAttributeValue(enableInput)) {
					if (enableInput.equalsIgnoreCase("false")) {
						// disable touch events
						webView.setOnTouchListener(new NoTouchListener(this));
					} else {
						// enable touch events
						webView.setOnTouchListener(null);
					}
				}
			} else {
				ErrorReporter.logError(logTag, "The SGCommand 'setTouchInputEnabled' can only be called from a WebView.");
			}
		}
	}

	@Override
	public final void visitSetMaintenanceMode(SGWebView webView, SGsetMaintenanceMode_1_0 command) {
	}

	/**
	 * All three parameters must be valid. The share intent sends title as subject, deepLink as
	 * text and imageURL as a stream URI through a system chooser.
	 */
	@Override
	public final void visitShareItem(SGWebView webView, SGshareItem_1_0 command) {
		if (command != null && SGCommand.areValidAttributeValues(command.getValueForParameter("title"), command.getValueForParameter("deepLink"), command.getValueForParameter("imageURL"))) {
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, command.getValueForParameter("title"));
			sharingIntent.putExtra(Intent.EXTRA_TEXT, command.getValueForParameter("deepLink"));
			sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(command.getValueForParameter("imageURL")));
			startActivity(Intent.createChooser(sharingIntent, "share"));
		} else {
			Log.w(logTag, "shareItem cmd is not valid.");
		}
	}

	/**
	 * Only the calling web view is affected; it is asked to request its size again with false
	 * passed to requestWebViewSize.
	 */
	@Override
	public final void visitPageSizeDidChange(SGWebView webView, SGpageSizeDidChange_1_0 command) {
		if (webView == null) {
			ErrorReporter.logError(logTag, "The SGCommand 'pageSizeDidChange' can only be called from a WebView.");
		} else if (command != null) {
			webView.requestWebViewSize(false);
		}
	}

	/**
	 * "1" or "true" turn the scroll bars on, any other valid value turns them off. Only whether
	 * the scroll bars are drawn changes, not the view's scroll handling.
	 */
	@Override
	public final void visitSetScrollingEnabled(SGWebView webView, SGsetScrollingEnabled_1_0 command) {
		if (webView == null) {
			ErrorReporter.logError(logTag, "The SGCommand 'setScrollingEnabled' can only be called from a WebView.");
		} else if (command != null) {
			String enableScrolling = command.getValueForParameter("enabled");
			if (SGCommand.areValidAttributeValues(enableScrolling)) {
				if (enableScrolling.equalsIgnoreCase("1") || enableScrolling.equalsIgnoreCase("true")) {
					webView.setVerticalScrollBarEnabled(true);
					webView.setHorizontalScrollBarEnabled(true);
				} else {
					webView.setVerticalScrollBarEnabled(false);
					webView.setHorizontalScrollBarEnabled(false);
				}
			}
		}
	}

	/**
	 * The command's whole parameter map is applied to the calling view.
	 */
	@Override
	public final void visitSetViewProperties(SGWebView webView, SGsetViewProperties_1_0 command) {
		if (webView == null) {
			ErrorReporter.logError(logTag, "The SGCommand 'setViewProperties' can only be called from a WebView.");
		} else if (command != null) {
			webView.setViewProperties(command.getParamsMap());
		}
	}


	/**
	 * For sgapi sources the preview cache key is the source without its scheme; other sources are
	 * used as the key unchanged. The page is then loaded into the preview web view that the cache
	 * returns.
	 */
	@Override
	public final void visitPreloadView(SGWebView webView, SGpreloadView_1_0 command) {
		if (command != null) {
			String preloadViewSrc = command.getSource();

			if (SGCommand.isValidAttributeValue(preloadViewSrc)) {
				String previewSrc = isApiUrl(preloadViewSrc) ? stripScheme(preloadViewSrc) : preloadViewSrc;

				loadPageInView(pageLoader.getPreviewWebView(previewSrc), preloadViewSrc);
			}
		}
	}

	/**
	 * Only registers the monitoring receiver; what is watched and which events fire is decided by
	 * ResourceMonitor.
	 */
	@Override
	public final void visitStartMonitoringResources(SGWebView view,
			SGstartMonitoringResources_1_0 command) {
		if (command != null) {
			monitoringController.registerReceiver();
		}
	}

	/**
	 * Version 1.0 has no timeout, so the monitor timer starts with 0.0 and the commands are
	 * stamped as version 1.0.
	 */
	@Override
	public final void visitStopMonitoringResources(SGWebView webView,
			SGstopMonitoringResources_1_0 command) {
		if (command != null) {
			final SGCommands commandList = command.getCommandList();

			executeCommandsWithVersion(webView, commandList, 0.0, "1.0");
		}
	}

	/**
	 * Only native code may set variables. A valid value is stored under the name with "null" as
	 * the entry's second field. An invalid value removes the variable. The name "did" cannot be
	 * set, but the removal branch still applies to it.
	 */
	@Override
	public final void visitSetVariable(SGWebView webView, SGsetVariable_1_0 command) {
		if (webView != null) {
			ErrorReporter.logError(logTag, "The SGCommand 'setVariable' can not be called from a WebView.");
		} else if (command != null) {
			String name = command.getValueForParameter("name");
			String value = command.getValueForParameter("value");

			if (SGCommand.isValidAttributeValue(name)) {
				if (SGCommand.isValidAttributeValue(value)) {
					if (!name.equals("did")) {
						VariableEntry entry = new VariableEntry(value, "null");
						webStorage.putVariable(name, entry);
					}
				} else {
					webStorage.removeVariable(name);
				}
			}
		}
	}

	/**
	 * Reads the raw "value" from the parameter object so JSON types survive: the number 5 is
	 * stored as the text "[5]". A JSON null removes the entry. timeout is parsed as a long, and
	 * non-numeric text throws NumberFormatException out of this method.
	 */
	@Override
	public final void visitSetWebStorageEntry(SGWebView view, SGsetWebStorageEntry_1_0 command) {
		if (command != null) {
			JSONObject value = null;
			try {
				value = command.getJson().getJSONObject("p");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String name = command.getValueForParameter("name");
			Object content = value.opt("value");
			JSONArray array = new JSONArray();
			array.put(content);

			long timeOut = 0;

			if (command.hasParam("timeout")) {
				timeOut = Long.parseLong(command.getValueForParameter("timeout"));
			}

			try {
				if (array.get(0) != JSONObject.NULL) {
					WebStorageEntry entry = new WebStorageEntry(array.toString(), timeOut);
					webStorage.putWebStorage(name, entry);
				} else {
					webStorage.removeWebStorage(name);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The caller always receives a webStorageResponse event carrying its serial. When nothing is
	 * found, the reply is a placeholder entry with null content, so the page can still match the
	 * answer to its request.
	 */
	@Override
	public final void visitGetWebStorageEntry(SGWebView webView, SGgetWebStorageEntry_1_0 command) {
		if (webView == null) {
			ErrorReporter.logError(logTag, "The SGCommand 'getWebStorageEntry' can only be called from a WebView.");
		} else if (command != null) {
			String serial = command.getValueForParameter("serial");
			String name = command.getValueForParameter("name");
			WebStorageEntry entry = webStorage.findWebStorage(name, serial);
			if (entry != null) {
				webView.fireEvent("webStorageResponse", entry.toJsonArray());
			} else {
				entry = new WebStorageEntry(null, serial, null);
				webView.fireEvent("webStorageResponse", entry.toJsonArray());
			}
		}
	}

	/**
	 * Only native code may call this. A missing key is stored as the text "null" in the appStart
	 * bucket, which getAutoLoginKey reports as no key.
	 */
	@Override
	public final void visitSetAutologinKey(SGWebView webView, SGsetAutologinKey_1_0 command) {
		if (webView != null) {
			ErrorReporter.logError(logTag, "The SGCommand 'setAutologinKey' can not be called from a WebView.");
		} else if (command != null) {
			String key = command.getValueForParameter("key");

			if (key == null) {
				key = "null";
			}

			VariableEntry entry = new VariableEntry(key, "appStart");
			webStorage.putVariable("autoLoginKey", entry);
		}
	}

	@Override
	public final void visitRefreshPage(SGWebView webView, SGrefreshPage_1_0 command) {
		if (webView != null) {
			webView.refreshContent();
		} else {
			ErrorReporter.logError(logTag, "The SGCommand 'refreshPage' can only be called from a WebView.");
		}
	}

	/**
	 * Only sgapi sources are sent. The id is the view id joined to the page's serial, for example
	 * "7:42", so the response can be routed to that view and request. noCache is set only when the
	 * parameter is exactly "1".
	 */
	@Override
	public final void visitSendDataRequest(SGWebView webView, SGsendDataRequest_1_0 command) {
		if (webView == null) {
			ErrorReporter.logError(logTag, "The SGCommand 'sendDataRequest' can only be called from a WebView.");
		} else if (command != null && isApiUrl(command.getSource())) {
			String dataRequest = stripScheme(command.getValueForParameter("src"));
			String dataSerial = command.getValueForParameter("serial");

			if (DEBUG) {
				Log.v(logTag, "dataRequest : " + dataRequest + " serial : " + dataSerial);
			}

			String data = command.getValueForParameter("body");
			String contentType = command.getValueForParameter("bodyContentType");
			boolean noCache = false;
			if (command.getValueForParameter("noCache") != null
					&& command.getValueForParameter("noCache").equalsIgnoreCase("1")) {
				noCache = true;
			}
			String viewId = webView.getWebViewIdString() + ":" + dataSerial;

			requestDispatcher.requestData(dataController, noCache, mApiUrl, viewId, dataRequest, data, contentType);
		}
	}

	/**
	 * Only native code may deliver responses. status must be numeric, or Integer.parseInt throws.
	 * maxAge null or "0" means 0 seconds. The calling view receives the data before the response
	 * is saved to the cache.
	 */
	@Override
	public final void visitDataResponse(SGWebView webView, SGdataResponse_1_0 command) {
		if (webView != null) {
			ErrorReporter.logError(logTag, "The SGCommand 'dataResponse' can not be called from a WebView.");
		} else if (command != null) {
			String pageId = command.getValueForParameter("pageId");
			String webViewId = command.getValueForParameter("serial");
			int status = Integer.parseInt(command.getValueForParameter("status"));
			String body = command.getValueForParameter("body");
			String contentType = command.getValueForParameter("bodyContentType");
			String maxAgeInSeconds = command.getValueForParameter("maxAge");
			String context = command.getValueForParameter("bucket");

			long maxAgeAsLong = 0;
			if (maxAgeInSeconds != null && maxAgeInSeconds.equalsIgnoreCase("0") == false) {
				maxAgeAsLong = Long.parseLong(maxAgeInSeconds);
			}

			dataController.onDataResponse(webViewId, status, body, contentType);
			requestDispatcher.saveDataResponse(status, pageId, webViewId, body, contentType, context, maxAgeAsLong);
		}
	}

	/**
	 * mode "true" focuses the web view and force-shows the soft keyboard, but only when some view
	 * already has focus. "false" hides it using the focused view's window token. Any other mode
	 * does nothing.
	 */
	@Override
	public final void visitToggleKeyboard(SGWebView webView, SGtoggleKeyboard_1_0 command) {
		if (webView != null && command != null) {
			String showKeyboard = command.getValueForParameter("mode");

			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			View focusView = this.getCurrentFocus();

			if (imm != null) {
				if (showKeyboard.equals("true")) {
					if (focusView != null) {
						webView.requestFocus();
						imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
					} else {
						Log.w(logTag, "focusView is null");
					}
				} else if (showKeyboard.equals("false")) {
					if (focusView != null) {
						if (focusView.getWindowToken() != null) {
							imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
						} else {
							Log.w(logTag, "Window token is null");
						}
					} else {
						Log.w(logTag, "focusView is null");
					}
				}
			} else {
				Log.w(logTag, "Keyboard is not available. NULL");
			}
		}
	}

	/**
	 * The view is registered with the tracker before the null check. minAccuracy is passed as raw
	 * text, while timeout is parsed as whole seconds, and non-numeric text throws
	 * NumberFormatException.
	 */
	@Override
	public final void visitGetLocation(SGWebView webView, SGgetLocation_1_0 command) {
		locationController.addWebView(webView);
		if (command != null) {
			String accuracy = command.getValueForParameter("minAccuracy");
			String timeout = command.getValueForParameter("timeout");
			if (accuracy != null) {
				locationController.setMinAccuracy(accuracy);
			}
			if (timeout != null) {
				locationController.setTimerSeconds(Integer.valueOf(timeout));
			}
			locationController.startLocating();
		}
	}

	@Override
	public final void visitGetPushNotificationToken(SGWebView webView,
			SGgetPushNotificationToken_1_0 command) {
		// Catches Error rather than Exception, so a class missing from the push library at runtime
		// is reported instead of crashing; the toast appears only in debug mode.
		try {
			pushTokenController.registerDevice();
		} catch (Error e) {
			if (mDebugMode) {
				Toast.makeText(this, "can not perform getPushNotificationToken/google play services lib was not found: "
						+ e.getMessage(), Toast.LENGTH_LONG).show();
			}
			e.printStackTrace();
		}
	}

	@Override
	public final void visitPushNotificationResponseFinished(SGWebView webView,
			SGpushNotificationResponseFinished_1_0 command) {
		// The overlay shown for this notification id is released by the push controller.
		if (command != null) {
			String notificationId = command.getValueForParameter("notificationId");
			pushTokenController.releaseOverlay(notificationId);
		}
	}

	@Override
	public final void visitPushNotificationResponse(SGWebView webView,
			SGpushNotificationResponse_1_0 command) {
		// The nested commands run through the general handler with the calling view as origin; the
		// handler is kept in commandHandler.
		if (command != null) {
			SGCommands commandList = command.getCommandsList();

			commandHandler = SGCommandHandlerGeneral.getInstance(this);
			commandHandler.handle(webView, commandList);
		}
	}

	/**
	 * Alerts go through the shared layer queue, so they appear one at a time, and the back key
	 * dismisses the first queued layer before anything else.
	 */
	@Override
	public final void visitShowAlert(SGWebView webView, SGshowAlert_1_0 command) {
		if (command != null) {
			String title = command.getTitle();
			String message = command.getMessage();
			LinkedList<SGButton> buttonList = command.getButtonList();
			SGButton cancelButton = command.getCancelButton();
			int timeOut = command.getTimeOut();
			SGCommands commandsList = command.getTimeOutCmdList();

			if (layerController == null) {
				layerController = LayerQueue.getInstance(this);
			}
			layerController.addLayer(new AlertLayer(this, title, message, buttonList, cancelButton, timeOut, commandsList, null));
		}
	}

	@Override
	public final void visitPresentNotification(SGWebView webView,
			SGpresentNotification_1_0 command) {
		// The notification id comes from getContent() and the title from getBaseUrl() of the
		// command; the timeout and speed factor are passed as floats.
		if (command != null) {
			Transition overlayPresentationType = command.getPresentationType();
			String source = command.getSource();
			String notificationId = command.getContent();
			JSONObject notificationParams = command.getNotificationParamsJson();
			String notificationTitle = command.getBaseUrl();
			float timeOut = command.getTimeOut();
			float speedFactor = command.getAnimationSpeedFactor();

			if (layerController == null) {
				layerController = LayerQueue.getInstance(this);
			}
			layerController.addLayer(new NotificationLayer(this, overlayPresentationType, source, notificationId, notificationParams, notificationTitle, timeOut,
					speedFactor));
		}
	}

	/**
	 * Only web views may close; closing behaves exactly like the hardware back key.
	 */
	@Override
	public final void visitCloseView(SGWebView webView, SGcloseView_1_0 command) {
		if (command != null) {
			if (webView == null) {
				ErrorReporter.logError(logTag, "The SGCommand 'closeView' can only be called from a WebView.");
			} else {
				onBackPressed();
			}
		}
	}

	/**
	 * For SGApi subclasses, back is tried in order. First comes dismissing the first queued layer,
	 * then closing an open background menu. Then the page gets a chance to go back in its own
	 * history, then the visible tab pops a page. Then the most recent tab in mTabFlow is restored,
	 * and only then does the activity finish.
	 */
	@Override
	public void onBackPressed() {
		if (this instanceof SGApi) {
			TabStack currentTab = getCurrentNavigationStack();
			if (!layerController.isQueueEmpty()) {
				layerController.dismissFirstLayer();
				if (DEBUG) {
					Log.v(logTag, "exit layer");
				}
			} else if (backgroundMenu != null && backgroundMenu.isOpen() == true) {
				backgroundMenu.closeMenu();

				if (DEBUG) {
					Log.v(logTag, "exit backgroundMenu");
				}
			} else if (currentPageWentBack()) {
				if (DEBUG) {
					Log.v(logTag, "can not pop fragment");
				}
			} else {
				if (currentTab != null && currentTab.size() > 1 ) {
					popFragmentFromStack(getCurrentNavigationStack(), currentNavigationTarget);
					if (DEBUG) {
						Log.v(logTag, "onBackPressed/on currentNavigationStack: " + currentNavigationTarget);
					}
				} else if (mTabFlow.size() > 0) {
					// Takes the newest history entry. After visiting home, cart and account,
					// mTabFlow is [cart, home]. Back on account's root switches to cart, and
					// because cart equals previousTabTarget, nothing is re-added, leaving [home].
					previousTabTarget = mTabFlow.remove(0);

					TabStack destinationTab = getNavigationStackByTarget(previousTabTarget, false);

					// An entry naming the visible tab, or a tab whose stack is empty, is skipped
					// by recursing to the next entry; an entry with no stack at all is dropped and
					// this press does nothing more.
					if (previousTabTarget.equals(getCurrentNavigationStack().getName())) {
						onBackPressed();
					} else {
						if (destinationTab != null && !destinationTab.isEmpty()) {
							switchNavigationStack(previousTabTarget, null, null);
						} else if (destinationTab != null && destinationTab.isEmpty()){
							onBackPressed();
						}
					}
				} else {
					super.onBackPressed();
					if (DEBUG) {
						Log.v(logTag, "exit SGActivity");
					}
				}
			}
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Lets the visible page consume back inside its own history; returns false when there is no
	 * page.
	 */
	private boolean currentPageWentBack() {
		final SGFragment currentPage = getCurrentPage();
		if (currentPage != null) {
			return currentPage.goBackInPage();
		}
		return false;
	}

	/**
	 * Keeps two fragments alive per stack, the smallest count used by any memory callback.
	 */
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		releaseFragments(2);
		if (DEBUG) {
			Log.v(logTag, "onLowMemory called");
		}
	}

	/**
	 * Running-state levels free progressively more: moderate keeps 16, low keeps 8, critical keeps
	 * 4 per stack. UI_HIDDEN, BACKGROUND and MODERATE only log. COMPLETE and any unlisted level
	 * fall through to onLowMemory, which keeps 2.
	 */
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		switch (level) {
			case TRIM_MEMORY_RUNNING_MODERATE:
				if (DEBUG) {
					Log.v(logTag, "TRIM_MEMORY_RUNNING_MODERATE called");
				}
				releaseFragments(16);
				break;
			case TRIM_MEMORY_RUNNING_LOW:
				if (DEBUG) {
					Log.v(logTag, "TRIM_MEMORY_RUNNING_LOW called");
				}
				releaseFragments(8);
				break;
			case TRIM_MEMORY_RUNNING_CRITICAL:
				if (DEBUG) {
					Log.v(logTag, "TRIM_MEMORY_RUNNING_CRITICAL called");
				}
				releaseFragments(4);
				break;
			case TRIM_MEMORY_UI_HIDDEN:
				if (DEBUG) {
					Log.v(logTag, "TRIM_MEMORY_UI_HIDDEN called");
				}
				break;
			case TRIM_MEMORY_BACKGROUND:
				if (DEBUG) {
					Log.v(logTag, "TRIM_MEMORY_BACKGROUND called");
				}
				break;
			case TRIM_MEMORY_MODERATE:
				if (DEBUG) {
					Log.v(logTag, "TRIM_MEMORY_MODERATE called");
				}
				break;
			case TRIM_MEMORY_COMPLETE:
				if (DEBUG) {
					Log.v(logTag, "TRIM_MEMORY_COMPLETE called");
				}
				onLowMemory();
				break;
			default:
				if (DEBUG) {
					Log.v(logTag, "onTrimMemory called");
				}
				onLowMemory();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 stands for no error code and stays so when the result carries no intent.
		int errorCode = -1;
		super.onActivityResult(requestCode, resultCode, data);
		if (DEBUG) {
			Log.v(logTag, "onActivityResult - requestCode: " + requestCode + " - resultCode: "
					+ resultCode);
		}
		if (data != null) {
			errorCode = data.getIntExtra(WalletConstants.EXTRA_ERROR_CODE, -1);
		}
		// Request codes 1001 and 1002 are handled identically as masked-wallet results, and 1004
		// as full-wallet results. Any other code, including the one openScanner uses, falls
		// through without action.
		switch (requestCode) {
			case 1001:
				switch (resultCode) {
					case Activity.RESULT_OK:
						if (data.hasExtra(WalletConstants.EXTRA_MASKED_WALLET)) {
							MaskedWallet maskedWallet = data
									.getParcelableExtra(WalletConstants.EXTRA_MASKED_WALLET);
							sendMaskedWalletUpdate(maskedWallet);
						}
						break;
					case Activity.RESULT_CANCELED:
						sendWalletCancel("maskedWallet");
						break;
					default:
						checkGoogleWalletError("maskedWallet", errorCode);
						break;
				}
				break;
			case 1002:
				switch (resultCode) {
					case Activity.RESULT_OK:
						if (DEBUG) {
							Log.v(logTag, "RESULT_OK");
						}
						if (data.hasExtra(WalletConstants.EXTRA_MASKED_WALLET)) {
							MaskedWallet maskedWallet = data
									.getParcelableExtra(WalletConstants.EXTRA_MASKED_WALLET);
							sendMaskedWalletUpdate(maskedWallet);
						}
						break;
					case Activity.RESULT_CANCELED:
						sendWalletCancel("maskedWallet");
						break;
					default:
						checkGoogleWalletError("maskedWallet", errorCode);
						break;
				}
				break;
			case 1004:
				switch (resultCode) {
					case Activity.RESULT_OK:
						if (data.hasExtra(WalletConstants.EXTRA_FULL_WALLET)) {
							FullWallet fullWallet = data
									.getParcelableExtra(WalletConstants.EXTRA_FULL_WALLET);
							walletController.sendFullWalletResponseToServer(fullWallet);
						}
						break;
					case Activity.RESULT_CANCELED:
						sendWalletCancel("fullWallet");
						break;
					default:
						checkGoogleWalletError("fullWallet", errorCode);
						break;
				}
				break;
		}

	}

	/**
	 * Returns every variable stored in the given bucket, as provided by the web cache.
	 */
	public final HashMap<String, String> getStorageEntries(final String context) {
		return webStorage.getVariables(context);
	}

	/**
	 * Fetches every shared controller. webStorage must be set before requestDispatcher, which is
	 * built around it. The WebViewManager result is not kept; onDestroy fetches it again.
	 */
	private void initControllers() {
		layerController = LayerQueue.getInstance(this);
		localizationManager = LocalizationManager.getInstance(this);
		preferences = HybridPreferences.getInstance(this);
		pageLoader = PreviewWebViewCache.getInstance(this);
		pushTokenController = PushRegistrar.getInstance(this);
		monitoringController = ResourceMonitor.getInstance(this);
		eventController = WebViewEventRegistry.getInstance();
		locationController = LocationTracker.getInstance(this);
		commandErrorLogger = ErrorReporter.getInstance(this);
		scannerController = ToggleSettings.getInstance(this);
		webStorage = SqliteWebCache.getInstance(this);
		requestDispatcher = ActionDispatcher.createResourceManager(this, webStorage);
		walletController = SGGoogleWalletController.getInstance(this);
		dataController = WebViewRegistry.getInstance(this);
		WebViewManager.getInstance(this);
		interfaceController = CommandBridge.getInstance(this);
	}

	/**
	 * Order matters. The library check runs before anything else. Trusted hosts are set once per
	 * process, then super.onCreate runs and the controllers are fetched before the version check
	 * uses localizationManager. Display metrics are copied, and the theme and no-title feature are
	 * applied last.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		if (DEBUG) {
			Log.v(logTag, "onCreate(), " + this.getClass().getSimpleName());
		}

		if (libraryInitialized == false) {
			throw new IllegalStateException("initLibrary() was not called by the application.");
		}

		// Static, so it is filled only by the first activity in the process and survives activity
		// recreation.
		if (mTrustedHosts == null) {
			mTrustedHosts = new ArrayList<String>();

			mTrustedHosts.add("storefront.example");
			mTrustedHosts.add("localdev.example");
			mTrustedHosts.add("storefront-pg.example");
			mTrustedHosts.add("storefront-pg1.example");
			mTrustedHosts.add("storefront-pg2.example");
			mTrustedHosts.add("storefront-pg3.example");
			mTrustedHosts.add("storefront-pg4.example");
			mTrustedHosts.add("storefront-pg5.example");
		}

		super.onCreate(savedInstanceState);

		initControllers();

		SGCommandFactory.getNetworkType(this);
		// The stored version defaults to -1, so a first launch counts as an update; stored 12 with
		// current 13 also clears the localization files, while equal versions keep them.
		int storedAppVersion = getPersistentIntWithDefault("sg_app_version", -1);
		int currentAppVersion = getAppVersionCode();

		boolean hasUpdateChanges = currentAppVersion > storedAppVersion;
		if (hasUpdateChanges) {
			if (localizationManager == null) {
				localizationManager = LocalizationManager.getInstance(this);
			}
			localizationManager.clearLocalizationFiles();
		}

		if (DEBUG) {
			Log.v(logTag, "isUpdatedAppVersion: " + hasUpdateChanges);
		}

		storeInt("sg_app_version", currentAppVersion);
		mFragmentManager = getSupportFragmentManager();
		mTabStacks = new HashMap<String, TabStack>();
		deviceInfo = DeviceInfo.getInstance(this);
		displayDensity = deviceInfo.getDisplayDensity();
		deviceHeight = deviceInfo.getDisplayHeight();
		displayWidth = deviceInfo.getDisplayWidth();
		statusBarHeight = deviceInfo.getStatusBarHeight();

		// Remove the default title bar.
		this.setTheme(StyleResIds.sgNoActionBar);
		// requestFeature must come before any content is added, so subclasses must call
		// setContentView only after this super.onCreate returns.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		if (mDebugMode) {
			Toast.makeText(
					this,
					"DEV version => sglib version is: '1.1' and "
							+ "appVersion: '" + getAppVersionName(this) + "' and codeBase is: " + codeBase + "'",
							Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Returns 0 when the package lookup fails.
	 */
	private int getAppVersionCode() {
		int version = 0;
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException nnfe) {
			nnfe.printStackTrace();
		}
		return version;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onPause() {
		if (DEBUG) {
			Log.v(logTag, "onPause(), " + this.getClass().getSimpleName());
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (DEBUG) {
			Log.v(logTag, "onResume(), " + this.getClass().getSimpleName());
		}
		super.onResume();
		// The checks run after super.onResume, so subclasses must assign all four layouts earlier,
		// typically in onCreate. Controllers are fetched again and the general command handler is
		// reset on every resume.
		if (this instanceof SGApi) {
			if (layoutForMainContentAndNavigationBar == null) {
				throw new LogRuntimeException("Please set the required Layout to layoutForMainContentAndNavigationBar");
			} else if (frameLayoutForMainContent == null) {
				throw new LogRuntimeException("Please set the required Layout to frameLayoutForMainContent");
			} else if (frameLayoutForNavigationBar == null) {
				throw new LogRuntimeException("Please set the required Layout to frameLayoutForNavigationBar");
			} else if (frameLayoutForMenuBar == null) {
				throw new LogRuntimeException("Please set the required Layout to frameLayoutForMenuBar");
			}
			initControllers();

			commandHandler = SGCommandHandlerGeneral.getInstance(this);
			commandHandler.reset();
		}
	}
	// Lifecycle methods

	@Override
	public void onStart() {
		if (DEBUG) {
			Log.v(logTag, "onStart(), " + this.getClass().getSimpleName());
		}
		super.onStart();
	}

	@Override
	public void onStop() {
		if (DEBUG) {
			Log.v(logTag, "onStop(), " + this.getClass().getSimpleName());
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Only SGApi subclasses tear down shared state: web views, the preview cache, layer web
		// views and the resource manager are cleared and the wallet client is disconnected before
		// super.onDestroy.
		if (this instanceof SGApi == false) {
			super.onDestroy();
		} else {
			if (DEBUG) {
				Log.v(logTag, "onDestroy(), " + this.getClass().getSimpleName());
			}
			WebViewManager.getInstance(this).destroyWebViews();
			PreviewWebViewCache.getInstance(this).clearCache();
			LayerQueue.getInstance(this).clearWebViews();
			requestDispatcher.clear();
			walletController.disconnectApiClient(this);
			super.onDestroy();
		}
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (DEBUG) {
			Log.v(logTag, "onConfigurationChanged()");
		}

		// Runs on every configuration change: the tablet flag pins landscape, otherwise portrait,
		// regardless of the new configuration.
		if (mHasTabletSupport) {
			setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	public void finish() {
		// The exit transition must be set after super.finish to apply to this activity's exit.
		super.finish();
		this.overridePendingTransition(AnimationResIds.sg_slide_in_left,
				AnimationResIds.sg_slide_out_right);
	}

	// Private methods

	public final void performCleanTab() {
		// Clears the marked stack, if any, and always drops the mark so a cleanTab runs at most
		// once.
		if (mCleanTabStack != null) {
			mCleanTabStack.clearStack();
		}
		mCleanTabStack = null;
	}

	/**
	 * Runs the pending cleanTab before a page is opened or replaced on the same stack, so the new
	 * page lands on the cleaned stack.
	 */
	private void clearCleanTabIfMatches(String target) {
		if (target != null && mCleanTabStack != null && target.equals(mCleanTabStack.getName())) {
			performCleanTab();
		}
	}

	/**
	 * Switches the visible tab. An invalid target selects the empty-named stack. A non-empty stack
	 * shows its top page with the old page linked as preview. An empty stack shows a fresh,
	 * unpushed container fragment. Every successful switch fires tabDidChange with the target.
	 */
	private void switchNavigationStack(String target, String transition, String speedFactor) {
		if (frameLayoutForMainContent != null) {
			TabStack currentStack = getCurrentNavigationStack();
			String currentTarget = currentStack != null ? currentStack.getName() : null;
			SGFragment currentPage = getCurrentPage();
			// Reset before validation, so any invalid target leaves the empty string as the
			// current tab rather than the previous one.
			currentNavigationTarget = "";
			if (target != null && SGCommand.isValidAttributeValue(target)) {
				currentNavigationTarget = target;
				// Switching to the same tab, or to the tab back navigation just returned to, adds
				// no history entry; any other switch clears previousTabTarget and records the tab
				// being left.
				if (!target.equals(currentTarget) && !target.equals(previousTabTarget)) {
					previousTabTarget = null;
					if (currentTarget != null) mTabFlow.add(0, currentTarget);
					// remember at most five previously visited tabs
					if (mTabFlow.size() > 5) {
						mTabFlow.remove(5);
					}
					if (DEBUG) {
						Log.v(logTag, "Add " + currentTarget + " to tempTabStack. Stack count : " + mTabFlow.size());
					}
				}
			}
			if (DEBUG) {
				Log.v(logTag, mTabFlow.toString() + ", count : " + mTabFlow.size());
			}
			TabStack targetStack = getNavigationStackByTarget(currentNavigationTarget, true);
			if (targetStack != null) {
				if (DEBUG) {
					Log.v(logTag, "switched to stack with target: '" + currentNavigationTarget + "', size: "
							+ targetStack.size());
				}
				if (!targetStack.isEmpty()) {
					SGFragment nextPage = targetStack.peek();
					// The outgoing page is flagged as preview and the incoming one as hidden
					// before the transition, and the incoming page keeps a reference to the
					// outgoing one.
					if (currentPage != null) currentPage.setPreview(true);
					nextPage.setHidden(true);
					nextPage.setPreviewFragment(currentPage);
					showNavigationStackFragment(true, targetStack, transition, speedFactor, nextPage);
				} else {
					if (DEBUG) {
						Log.v(logTag, "stack with target '" + currentNavigationTarget + "' is empty => show empty page");
					}
					showNavigationStackFragment(true, targetStack, transition, speedFactor, new WebViewContainerFragment());
				}
				eventController.dispatchEvent(new NamedJsonArray("tabDidChange", new JSONArray().put(currentNavigationTarget)));
			}
			if (mDebugMode) {
				logNavigationStacks(logTag);
			}
		} else {
			Log.w(logTag, "mFrameLayoutForMainContent is not set");
		}
	}

	/**
	 * Pushes a new container page onto the resolved stack. On the very first open, the target
	 * becomes the current tab (null becomes ""), so the page is visible. A visible tab animates
	 * with push unless animated is "false". A background tab only rebuilds its bar state, and
	 * emulateBrowser is on only for "true" in any case.
	 */
	public final void openPageInStack(SGWebView webView, String src, String targetTab, String title,
			String previewSrc, JSONObject previewParamsJson, JSONObject navigationBarParamsJson,
			String emulateBrowser, String animated) {
		if (frameLayoutForMainContent != null) {
			String stackNavigationTarget = getNavigationTarget(webView, targetTab);
			// The first page ever opened decides the initial tab, since nothing else sets
			// currentNavigationTarget before a showTab.
			if (currentNavigationTarget == null) {
				if (stackNavigationTarget == null) {
					stackNavigationTarget = "";
				}
				currentNavigationTarget = stackNavigationTarget;
				if (DEBUG) {
					Log.v(logTag, "pushFragmentToStack(), set target for first stack: '" + currentNavigationTarget + "'");
				}
			}
			clearCleanTabIfMatches(stackNavigationTarget);
			TabStack activeStack = getNavigationStackByTarget(stackNavigationTarget, true);
			if (activeStack != null) {
				if (DEBUG) {
					Log.v(logTag, "push page on stack: " + stackNavigationTarget);
				}
				WebViewContainerFragment newFragment = new WebViewContainerFragment();
				boolean shouldEmulateBrowser = emulateBrowser != null ? emulateBrowser.equalsIgnoreCase("true") : false;
				boolean isAnimated;
				if (animated != null) {
					isAnimated = animated.equalsIgnoreCase("true");
				} else {
					isAnimated = true;
				}
				prepareFragmentArguments(newFragment, src, targetTab, title, previewSrc, previewParamsJson,
						navigationBarParamsJson, shouldEmulateBrowser);
				// The forward link points to the visible page of the current tab, even when the
				// new page goes onto a background stack.
				newFragment.setForwardFragment(getCurrentPage());
				activeStack.push(newFragment);
				newFragment.setTabStack(activeStack);
				newFragment.openPage(this);
				if (activeStack.hasNavigationBar()) {
					activeStack.getNavigationBar().setFragment(newFragment);
				}
				// stackNavigationTarget is non-null here, because a null target yields no stack
				// and skips this block.
				if (stackNavigationTarget.equals(currentNavigationTarget)) {
					if (DEBUG) {
						Log.v(logTag, "openPage in foreground with targetTab: '" + stackNavigationTarget
								+ "' and animated: '" + isAnimated + "'");
					}
					if (isAnimated) {
						updateNavigationBarAnimation(activeStack, "push");
						showNavigationStackFragment(false, activeStack, "push", null, newFragment);
					} else {
						updateNavigationBarAnimation(activeStack, "none");
						showNavigationStackFragment(false, activeStack, "none", null, newFragment);
					}
				} else {
					if (DEBUG) {
						Log.v(logTag, "openPage in background with targetTab: " + stackNavigationTarget);
					}
					updateNavigationBarAnimation(activeStack, "none");
				}
			}
			if (mDebugMode) {
				logNavigationStacks(logTag);
			}
		} else {
			Log.w(logTag, "mFrameLayoutForMainContent is not set");
		}
	}

	/**
	 * Load listeners of the calling view are notified; native-origin onload commands are only
	 * logged.
	 */
	public final void handleOnLoad(SGWebView webView) {
		if (webView != null) {
			webView.notifyLoadListeners();
		} else {
			ErrorReporter.logError(logTag, "The SGCommand 'onLoad' can only be called from a WebView.");
		}
	}

	/**
	 * Forwards only the first list and never requests a full clear, so preferences always survive
	 * this path.
	 */
	private void clearCacheForView(final SGWebView webView, final List<String> adds,
			final List<String> removals) {
		clearCache(webView, adds, null, false);
	}

	/**
	 * With either list set, only those keys and buckets are removed; otherwise the caches are
	 * cleared wholesale. The view's own cache, including disk files, is also cleared. clearAll
	 * additionally wipes preferences and clears the caches again, so a full clear happens even
	 * when lists were given.
	 */
	public final void clearCache(final SGWebView webView, final List<String> adds,
			final List<String> removals, final boolean clearAll) {
		if (adds != null || removals != null) {
			webStorage.removeKeysAndBuckets(adds, removals);
		} else {
			webStorage.clearCaches(clearAll);
		}

		if (webView != null) {
			webView.clearCache(true);
		}

		if (clearAll) {
			if (preferences == null) {
				preferences = HybridPreferences.getInstance(this);
			}
			preferences.clear();
			webStorage.clearCaches(clearAll);
		}

		if (mDebugMode) {
			Toast.makeText(this, "cleared cache", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Removes only expired entries; live entries stay.
	 */
	public final void clearWebStorage() {
		webStorage.removeExpired();
	}

	/**
	 * Hands the commands to the resource monitor and starts its timer.
	 *
	 * @param view SGWebView that needs to start monitoring
	 * @param commands commands to run when monitoring ends
	 * @param timeout timer value passed to the monitor
	 * @param version set the version number
	 */
	private void executeCommandsWithVersion(final SGWebView view, final SGCommands commands,
			final double timeout, final String version) {
		// The version is stamped on the batch before the monitor receives it, and the commands and
		// view are registered before the timer starts.
		commands.setVersionNumber(version);
		monitoringController.addCommands(commands);
		monitoringController.setWebView(view);
		monitoringController.startTimer(timeout);
	}

	/**
	 * Applies optional modes from JSON before launching. optString returns "" for missing keys, so
	 * the blank checks skip them, and invalid JSON is only printed, with the scanner still
	 * opening. It starts for a result with request code 49374.
	 */
	private void openScanner(String src, String eventParams, String animation, String modes) {
		Intent openScanner = new Intent(SGActivityAbstract.this,
				SGScannerActivity.class);

		try {
			if (SGCommand.isValidAttributeValue(modes)) {
				JSONObject jsonModes = new JSONObject(modes);
				String barcode = jsonModes.optString("barcodeRecognition");
				if (barcode != null && barcode.trim().length() > 0) {
					scannerController.setBarcodeScanningMode(barcode);
				}
				String photos = jsonModes.optString("imageCapturing");
				if (photos != null && photos.trim().length() > 0) {
					scannerController.setImageCapturingMode(photos);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		openScanner.putExtra("src", src);
		openScanner.putExtra("eventParams", eventParams);
		openScanner.putExtra("animation", animation);

		startActivityForResult(openScanner, 49374);
	}

	/**
	 * Records when the app left the foreground and notifies subscribed pages with an empty
	 * argument list.
	 */
	public final void onAppEnteredBackground() {
		backgroundTimestamp = System.currentTimeMillis();
		eventController.dispatchEvent(new NamedJsonArray("applicationDidEnterBackground", new JSONArray()));
	}

	/**
	 * Fires only once per background entry. The elapsed time is reported in whole seconds, so
	 * 90500 ms reports 90, and the timestamp is then reset to -1.
	 */
	public final void onAppEnteredForeground() {
		if (backgroundTimestamp != -1L) {
			JSONArray secondsInBackground = new JSONArray();
			secondsInBackground.put((System.currentTimeMillis() - backgroundTimestamp) / 1000L);
			eventController.dispatchEvent(new NamedJsonArray("applicationWillEnterForeground", secondsInBackground));
			backgroundTimestamp = -1L;
		}
	}

	/**
	 * Thin wallet helpers used by onActivityResult: a masked wallet goes to the server as an
	 * update, cancels and error codes are reported with the wallet type.
	 */
	private void sendMaskedWalletUpdate(MaskedWallet maskedWallet) {
		walletController.sendGoogleWalletUpdateRequestToServer(maskedWallet);
	}

	private void checkGoogleWalletError(String walletFor, int errorCode) {
		walletController.checkErrorCode(walletFor, errorCode);
	}

	private void sendWalletCancel(String walletType) {
		walletController.sendGoogleWalletCancel(walletType);
	}
}
