package com.telbero.android.lib.controller;

import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.model.commands.client.v_1_1._SGsetLocalization_1_1;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maintains localized strings.
 * <p>
 * If no external string cache is available or it doesn't contain the given key,
 * it will look into the local android string resources.
 */
public class LocalizationManager implements HtmlPatterns {

	private static String languageCode;
	/** instance of singleton LocalizationManager. */
	private static LocalizationManager instance;
	private static SGActivityAbstract activity;
	/**
	 * Cache averages an speedup the access to the localization file. Will be set if a lng file is found for the current java locale.
	 */
	private static String cachedLocalization;

	// Class Log
	private static String logTag = LocalizationManager.class.getSimpleName();

	private LocalizationManager() {

	}

	/**
	 *
	 * @param rootActivity
	 *          Activity used for reading localization strings
	 * @return the singleton instance
	 */
	public synchronized static LocalizationManager getInstance(SGActivityAbstract rootActivity) {
		// The activity is replaced on every call; the language is read again and the cache may be
		// cleared.
		activity = rootActivity;
		if (instance == null) {
			instance = new LocalizationManager();
		}

		// Get local java dependent language
		String lng = Locale.getDefault().getLanguage();
		// An empty or missing default language falls back to "en".
		if (lng == null || lng.trim().length() <= 0) {
			lng = "en";
		}

		// Deletes the localization loaded from the last session to reload the file of the current
		// language, whether it has the same name or the language has changed.
		if (languageCode != null) {
			cachedLocalization = null;
		}
		languageCode = lng;

		return instance;
	}

	/**
	 * Reads the localized string by the given key.
	 * 
	 * @param key
	 *          the key to look up
	 * @return the localized string or NULL if the localized file is not found or doesn't contain the given key
	 */
	private String readLocalizedString(String key) {
		String result = null;
		if (key != null) {
			// check if the file exists
			String fileName = languageCode;
			boolean fileExists = false;
			if (activity != null) {
				if (languageCode != null) {
					String localizationFileName = buildFileName(fileName);
					// The file must exist internally before the cache is consulted.
					fileExists = localizationFileName == null ? false : activity.hasInternalFile(localizationFileName);
				}
			}

			if (fileExists) {
				// read only the first time, to speedup the access
				if (cachedLocalization == null) {
					// update the content variable
					String fileContent = null;
					if (activity != null) {
						if (fileName != null) {
							String localizationFileName = buildFileName(fileName);
							if (localizationFileName != null) {
								fileContent = activity.readInternalFile(localizationFileName);
							}
						}
					}
					cachedLocalization = fileContent;
				}

				// if content is found build JSON and return the value
				if (cachedLocalization != null) {
					try {
						// The cached text is parsed as JSON on every lookup; only the file read is
						// cached.
						_SGsetLocalization_1_1 jsonFile = new _SGsetLocalization_1_1(new JSONObject(cachedLocalization));
						if (jsonFile.hasLocalizedString(key)) {
							result = jsonFile.getLocalizedString(key);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}

	private static String buildFileName(String languageCode) {
		// For "de" this gives sg_localization_de_strings.xml.
		return languageCode != null ? "sg_localization_" + languageCode + "_strings.xml" : null;
	}

	public static void clearLocalizationFiles() {
		if (activity != null) {
			// Clears the whole app files directory, including every localization file.
			activity.clearDirectory(activity.getFilesDir());
		}
	}

	/**
	 * Returns the localized string for the given key.
	 * First search any downloaded localization file, follow by the android string resource catalog.
	 * If no localized string is found for the given key, the key will be returned.
	 * If null key was given, return an empty string.
	 * 
	 * @param key
	 *          the key to look up
	 * @return the localized string
	 */
	public final String getLocalizedString(String key) {
		// Fallback order: downloaded file, then Android string resource named by the key, then the
		// key itself; a null key gives "".
		String localizedString = "";

		// key has to exist
		if (key != null) {
			// search for a downloaded file and/or key
			localizedString = readLocalizedString(key);

			// if there is no downloaded localization file search/use the key with android res/strings
			if (localizedString == null) {

				// try to read from the android defaultand use the original key if key not found
				if (activity != null && key != null) {
					int resId = activity.getResources().getIdentifier(key, "string", activity.getApplicationInfo().packageName);
					if (resId != 0) {
						localizedString = activity.getString(resId);
					} else {
						localizedString = key;
					}
				} else {
					// With no activity, a missing file entry yields "" rather than the key.
					localizedString = "";
				}
			}
		}

		return localizedString;
	}
}
