package com.telbero.android.lib.controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.telbero.android.lib.controller.util.AppUtils;
import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.model.commands.SGCommand;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONObject;

/**
 * Knows about all available client command implementations and how to create
 * them at runtime.
 * <p>
 * Tries to find the best implementation of a command within a specific API
 * Version.
 */
public class SGCommandFactory implements HtmlPatterns {

	//========//
	// FIELDS //
	//========//

	private static SGCommandFactory instance;
	/**
	 * The tag comes from the runtime class name.
	 */
	private String logTag = getClass().getSimpleName();

	private String sessionKey;

	private SGCommandFactory() {
	}
	
	//==========//
	// HELPERS  //
	//==========//

	public static String getNetworkType(Context context) {
		// Maps the active connection to a fixed label; every unmatched case yields
		// "NETWORK_TYPE_UNKNOWN".
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();

		String networkType = "NETWORK_TYPE_UNKNOWN";

		// A null NetworkInfo (no active network) or a disconnected one counts as unknown.
		if (info != null && info.isConnected()) {
			int type = info.getType();
			int subType = info.getSubtype();

			if (type == ConnectivityManager.TYPE_WIFI) {
				networkType = "TYPE_WIFI";
			} else if (type == ConnectivityManager.TYPE_MOBILE) {
				// Mobile subtypes are reported by name; any subtype not listed falls to the
				// default branch.
				switch (subType) {
					case TelephonyManager.NETWORK_TYPE_1xRTT:
						networkType = "NETWORK_TYPE_1xRTT";
						break;
					case TelephonyManager.NETWORK_TYPE_CDMA:
						networkType = "NETWORK_TYPE_CDMA";
						break;
					case TelephonyManager.NETWORK_TYPE_EDGE:
						networkType = "NETWORK_TYPE_EDGE";
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
						networkType = "NETWORK_TYPE_EVDO_0";
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
						networkType = "NETWORK_TYPE_EVDO_A";
						break;
					case TelephonyManager.NETWORK_TYPE_GPRS:
						networkType = "NETWORK_TYPE_GPRS";
						break;
					case TelephonyManager.NETWORK_TYPE_HSDPA:
						networkType = "NETWORK_TYPE_HSDPA";
						break;
					case TelephonyManager.NETWORK_TYPE_HSPA:
						networkType = "NETWORK_TYPE_HSPA";
						break;
					case TelephonyManager.NETWORK_TYPE_HSUPA:
						networkType = "NETWORK_TYPE_HSUPA";
						break;
					case TelephonyManager.NETWORK_TYPE_UMTS:
						networkType = "NETWORK_TYPE_UMTS";
						break;
					case TelephonyManager.NETWORK_TYPE_EHRPD:
						networkType = "NETWORK_TYPE_EHRPD";
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
						networkType = "NETWORK_TYPE_EVDO_B";
						break;
					case TelephonyManager.NETWORK_TYPE_HSPAP:
						networkType = "NETWORK_TYPE_HSPAP";
						break;
					case TelephonyManager.NETWORK_TYPE_IDEN:
						networkType = "NETWORK_TYPE_IDEN";
						break;
					case TelephonyManager.NETWORK_TYPE_LTE:
						networkType = "NETWORK_TYPE_LTE";
						break;
					// Unknown
					case TelephonyManager.NETWORK_TYPE_UNKNOWN:
					default:
						networkType = "NETWORK_TYPE_UNKNOWN";
						break;
				}
			} else {
				networkType = "NETWORK_TYPE_UNKNOWN";
			}
		} else {
			networkType = "NETWORK_TYPE_UNKNOWN";
		}

		return networkType;
	}

	/**
	 * Getter for the singleton instance.
	 */
	public synchronized static SGCommandFactory getInstance() {
		// Lazily created; getInstance is synchronized so concurrent first calls get one instance.
		if (instance == null) {
			instance = new SGCommandFactory();
		}
		return instance;
	}

	/**
	 * Uses reflection to create/instantiate a SGCommand locally, based on the
	 * given Strings.
	 * <p>
	 * Starts with the given API version and steps down to the next older version
	 * until a client command class for that version can be instantiated.
	 *
	 * @param command
	 *          Command name
	 * @param commandProps
	 *          Command parameters dictionary
	 * @param apiVersion
	 *          API version to start the search with
	 * @return the created command, or null if none was found
	 */
	public final SGCommand createCommand(String command, JSONObject commandProps, String apiVersion) {

		Class<?> commandClass = null;
		SGCommand commandModel = null;

		//########################//
		//# EXPAND COMMAND NAME ##//
		//# with Versioning #######//
		//########################//
		int[] versionParts = AppUtils.parseVersionParts(apiVersion);
		// The first two parsed parts serve as major and minor, and are stepped back with
		// previousVersion.
		int major = versionParts[0];
		int minor = versionParts[1];

		// A null command skips the lookup and returns null.
		if (command != null) { // command has to be exist
			int[] nextVersionsToTry;

			// Decrement version
			while (major > 0 && minor >= 0) {
				// Append version to SDK command model class name
				String v = "_" + major + "_" + minor;
				String packageName = "com.telbero.android.lib.model.commands.client.v" + v + ".SG";
				// Class name shape: for command "Foo" at 1_1 this is
				// com.telbero.android.lib.model.commands.client.v_1_1.SGFoo_1_1.
				String version_commandName = packageName + command + v;

				try { // Lookup for SDK command model class
					// commandClass is not reset between iterations, so after one version resolves,
					// later iterations retry that same class if its construction failed.
					commandClass = Class.forName(version_commandName);
				} catch (ClassNotFoundException e) {
				}
				if (commandClass != null) {
					// SDK command model class found; on failure the next older version is tried
					try {
						// Try to create an instance of the SDK command model with the given JSONObject
						commandModel = (SGCommand) commandClass.getConstructor(new Class[] { JSONObject.class }).newInstance(new Object[] { commandProps });
						// Data model creation success
						break;
					} catch (InstantiationException e) {
					} catch (IllegalAccessException e) {
					} catch (IllegalArgumentException e) {
					} catch (InvocationTargetException e) {
					} catch (NoSuchMethodException e) {
					}
				}

				//set next model version to search for
				nextVersionsToTry = AppUtils.previousVersion(major, minor);
				major = nextVersionsToTry[0];
				minor = nextVersionsToTry[1];
			}
		}
		// if nothing was found, we return null
		return commandModel;
	}

	public final void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public final String getSessionKey() {
		return sessionKey;
	}
}
