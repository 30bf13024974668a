/*
 * Shows a dialog where the app identifier, the API server URL, the cache and save options and the
 * layer type can be edited, prefilled from the host activity's persistent storage. onAttach
 * requires the host to be both an SGActivityAbstract and a ServerConfigDialogListener. Confirm
 * applies the identifier and URL globally, clears the cache if either differs from the stored
 * value, stores all settings, notifies the listener and dismisses. Cancel only notifies and
 * dismisses.
 */
package com.telbero.android.lib.view.custom.serverconfig;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Patterns;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.telbero.android.lib.LayoutResIds;
import com.telbero.android.lib.ViewResIds;
import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;

/**
 * A DialogFragment implementation which is able to :<br />
 * <br />
 * 1. Alter the app identifier to load the content from<br />
 * 2. Override the used API URL<br />
 * 3. Clear the cache<br />
 *
 */
public class ServerConfigDialog extends DialogFragment implements View.OnClickListener, HtmlPatterns {

	private static String logTag = ServerConfigDialog.class.getSimpleName();

	private static int dialogStyle = DialogFragment.STYLE_NO_TITLE;

	/**
	 * Holo on Honeycomb and newer, otherwise the plain dialog theme. It is used both by setStyle
	 * and by the builder's theme wrapper.
	 */
	private static int dialogTheme = SGActivityAbstract.isSdkVersionAtLeast(Build.VERSION_CODES.HONEYCOMB) ? android.R.style.Theme_Holo
			: android.R.style.Theme_Dialog;

	private EditText appIdentifierInput;

	private EditText apiServerUrlInput;

	private CheckBox saveConfigCheckBox;

	private CheckBox ignoreCacheCheckBox;

	private RadioButton noneRadio;

	private RadioButton softwareRadio;

	private RadioButton hardwareRadio;

	private Button confirmButton;

	private Button cancelButton;

	private ServerConfigDialogListener listener;

	private SGActivityAbstract activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// setStyle only takes effect before the dialog is created, so it is called here rather
		// than in onCreateDialog.
		setStyle(dialogStyle, dialogTheme);

		// disable cancel ability
		setCancelable(false);
	}

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);

		try {
			// The activity and the listener are the same object. If either cast fails, attaching
			// fails with a ClassCastException that names both requirements.
			this.activity = (SGActivityAbstract) activity;
			this.listener = (ServerConfigDialogListener) activity;
		} catch (final ClassCastException ex) {
			ex.printStackTrace();
			throw new ClassCastException(activity.toString()
					+ " must implement SGServerConfigDialogListener and has to be an instance of SGActivityAbstract.");
		}
	}

	/**
	 * Checks if the old value is not empty/null and is not the same as the actual value
	 * 
	 * @param old String
	 * @param current String
	 * @return boolean
	 */
	private static boolean isChanged(String old, String current) {
		// A first value (old null or empty) never counts as a change. Case is ignored: "pg" to
		// "PG" is false, while "pg" to "live" is true.
		return current != null && old != null && !old.equals("") && !current.equalsIgnoreCase(old);
	}

	/**
	 * Save the given identifier as new app identifier, use it and store it persistently
	 * 
	 * @param newAppIdentifier String
	 */
	public static void saveAppIdentifier(String newAppIdentifier) {
		// A blank or whitespace-only identifier is ignored and leaves the current one in place.
		// Other values are stored untrimmed.
		if (newAppIdentifier != null && newAppIdentifier != null && newAppIdentifier.trim().length() > 0) {

			SGActivityAbstract.setAppIdentifier(newAppIdentifier);
		}
	}

	/**
	 * Handle the given API URL information and alter the API URL globally if necessary
	 * 
	 * @param context Context
	 * @param apiServerUrl String
	 */
	public static void connectToServer(final Context context, final String apiServerUrl) {

		String msg = "connect to live server: " + "https://api.shop.example/";

		String newServerUrl = apiServerUrl;
		// Null input falls through to the live URL and keeps the live message.
		if (apiServerUrl != null) {

			// If the input is blank, newServerUrl stays the raw text and the message stays empty,
			// unless the URL check below replaces it.
			msg = "";

			if (apiServerUrl != null && apiServerUrl.trim().length() > 0) {

				newServerUrl = apiServerUrl.trim();

				// check if apiServerUrl has the right format ..
				if (!newServerUrl.contains("http")) {

					if (newServerUrl.equalsIgnoreCase("live")) {

						newServerUrl = "https://api.shop.example/";
						msg = "connect to live server: " + "https://api.shop.example/";

					} else if (newServerUrl.equalsIgnoreCase("pg")) {

						newServerUrl = "https://api.playground.example/";
						msg = "connect to playground server: " + "https://api.playground.example/";

					} else {

						newServerUrl = String.format("http://api-php.%s.localdev.example/php/shop/", newServerUrl);
						msg = "connect to workspace on localdev server: " + newServerUrl;
					}

				} else {
					msg = "connect to custom server: " + newServerUrl;
				}
			}
		} else {
			newServerUrl = "https://api.shop.example/";
		}

		// check if new url is valid
		if (Patterns.WEB_URL.matcher(newServerUrl).matches()) {

			// The global API URL changes only when the result matches the web URL pattern.
			// Otherwise the previous URL stays in effect.
			SGActivityAbstract.setApiUrl(newServerUrl);

		} else {
			msg = "the given url is invalid: '" + newServerUrl + "'";
		}

        // The toast is always shown, even with an empty message for blank input.
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	private void dismissDialog() {
		dismiss();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(this.activity, dialogTheme));

		// The view is inflated with no root because the AlertDialog becomes its container.
		View dialogContainer = View.inflate(this.activity, LayoutResIds.sg_dialog_serverconfig, null);

		appIdentifierInput = (EditText) dialogContainer.findViewById(ViewResIds.etAppIdentifier);
		apiServerUrlInput = (EditText) dialogContainer.findViewById(ViewResIds.etApiServerUrl);
		confirmButton = (Button) dialogContainer.findViewById(ViewResIds.btnConfirmInput);
		cancelButton = (Button) dialogContainer.findViewById(ViewResIds.btnCancelInput);

		saveConfigCheckBox = (CheckBox) dialogContainer.findViewById(ViewResIds.cbSaveConfig);
		ignoreCacheCheckBox = (CheckBox) dialogContainer.findViewById(ViewResIds.cbIgnoreCache);

		dialogContainer.findViewById(ViewResIds.radioGroupContainer);
		noneRadio = (RadioButton) dialogContainer.findViewById(ViewResIds.rbNone);
		softwareRadio = (RadioButton) dialogContainer.findViewById(ViewResIds.rbSoftware);
		hardwareRadio = (RadioButton) dialogContainer.findViewById(ViewResIds.rbHardware);

		noneRadio.setOnClickListener(this);
		hardwareRadio.setOnClickListener(this);
		softwareRadio.setOnClickListener(this);

		confirmButton.setText(activity.getLocalizedString("confirm_ok"));
		cancelButton.setText(activity.getLocalizedString("confirm_cancel"));

		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		// The checkbox mirrors the stored flag, and 0 is assumed when none has been saved.
		if (activity.getPersistentIntWithDefault("ignore_cache", 0) == 1) {
			ignoreCacheCheckBox.setChecked(true);
		} else {
			ignoreCacheCheckBox.setChecked(false);
		}

		final String persistentAppIdentifier = activity.getPersistentString("sg_app_identifier");

		// A stored identifier wins, and the current global identifier is the fallback.
		if (persistentAppIdentifier != null && persistentAppIdentifier.trim().length() > 0) {
			appIdentifierInput.setText(persistentAppIdentifier);
		} else {
			appIdentifierInput.setText(SGActivityAbstract.getAppIdentifier());
		}

		final String persistentApiServerUrl = activity.getPersistentString("sg_api_server_url");

		if (persistentApiServerUrl != null && persistentApiServerUrl.trim().length() > 0) {
			apiServerUrlInput.setText(persistentApiServerUrl);
		} else {
			// With no stored URL the field shows the "live" keyword, which connectToServer maps to
			// the live server.
			apiServerUrlInput.setText("live");
		}

		final int savedLayerType = activity.getPersistentInt("layer_type");
		// Any stored value other than the three layer constants selects software.
		switch (savedLayerType) {
			case View.LAYER_TYPE_NONE:
				noneRadio.setChecked(true);
				break;
			case View.LAYER_TYPE_SOFTWARE:
				softwareRadio.setChecked(true);
				break;
			case View.LAYER_TYPE_HARDWARE:
				hardwareRadio.setChecked(true);
				break;
			default:
				softwareRadio.setChecked(true);
				break;
		}

		alert.setView(dialogContainer);

		return alert.create();
	}

	@Override
	public void onClick(View v) {

		final int viewId = v.getId();

		if (viewId == ViewResIds.rbNone) {
			// layer type is stored on confirm
		} else if (viewId == ViewResIds.rbSoftware) {
			// layer type is stored on confirm
		} else if (viewId == ViewResIds.rbHardware) {
			// layer type is stored on confirm
		} else if (viewId == ViewResIds.btnConfirmInput) {

			// saveAppIdentifier runs first, so the comparison below sees the new global identifier
			// against the still-stored old one. Storing the identifier must stay after that
			// comparison, or no change would ever be detected.
			saveAppIdentifier(appIdentifierInput.getText().toString());
			connectToServer(activity, apiServerUrlInput.getText().toString());

			// This flag clears the cache at most once per confirm, even when both the identifier
			// and the URL changed.
			boolean clearedCache = false;

			// clear the cache if the app identifier has changed
			if (activity != null && !activity.isFinishing()) {

				final String actAppIdentifier = SGActivityAbstract.getAppIdentifier();
				final String oldAppIdentifier = activity.getPersistentString("sg_app_identifier");

				if (isChanged(oldAppIdentifier, actAppIdentifier)) {

					Toast.makeText(activity, "changed appIdentifier => clear cache", Toast.LENGTH_SHORT).show();
					activity.clearCache(new SGWebView(activity), null, null, true);

					clearedCache = true;
				}
			}

			if (!clearedCache && activity != null && !activity.isFinishing() && apiServerUrlInput.getText() != null) {
				final String actApiServerUrl = apiServerUrlInput.getText().toString();

				final String oldApiServerUrl = activity.getPersistentString("sg_api_server_url");

				if (isChanged(oldApiServerUrl, actApiServerUrl)) {

					Toast.makeText(activity, "changed workspace => clear cache", Toast.LENGTH_SHORT).show();
					activity.clearCache(new SGWebView(activity), null, null, true);

				}
			}

			// save the actual apiServerUrl
			final String newApiServerUrl = apiServerUrlInput.getText().toString();
			// A blank URL is not stored, so the previous stored URL survives.
			if (newApiServerUrl != null && newApiServerUrl.trim().length() > 0) {

				activity.storeString("sg_api_server_url", newApiServerUrl);
			}

			// save the actual appIdentifier
			activity.storeString("sg_app_identifier", SGActivityAbstract.getAppIdentifier());

			// check if we need to save the other settings
			if (saveConfigCheckBox.isChecked()) {
				// The save checkbox is inverted into the show flag: checked writes 0 and unchecked
				// writes 1.
				activity.storeInt("show_server_config_dialog", 0);
			} else {
				activity.storeInt("show_server_config_dialog", 1);
			}

			if (ignoreCacheCheckBox.isChecked()) {

				activity.storeInt("ignore_cache", 1);

			} else {
				activity.storeInt("ignore_cache", 0);
			}

			// View layer types exist only from Honeycomb on, so older devices store no layer type.
			if (SGActivityAbstract.isSdkVersionAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
				if (hardwareRadio.isChecked()) {

					activity.storeInt("layer_type", View.LAYER_TYPE_HARDWARE);

				} else if (softwareRadio.isChecked()) {

					activity.storeInt("layer_type", View.LAYER_TYPE_SOFTWARE);

				} else if (noneRadio.isChecked()) {

					activity.storeInt("layer_type", View.LAYER_TYPE_NONE);
				}
			}

			// The listener is told before the dialog closes.
			listener.onConfirmInput();

			dismissDialog();
		} else if (viewId == ViewResIds.btnCancelInput) {

			// Cancel stores nothing and changes no global setting.
			listener.onCancelInput();

			dismissDialog();
		}
	}
}
