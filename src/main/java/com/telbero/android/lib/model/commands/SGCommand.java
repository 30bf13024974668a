/*
 * Represents one command read from JSON of the form {"c": name, "p": {...}}. Top-level values go
 * to the attributes, the "p" object goes to mParams, and the raw JSON text is kept alongside. Each
 * constructor first builds the required key sets by adding "c" and then calling addRequiredFields
 * and removeRequiredFields; validate later checks both maps against these sets. Subclasses must
 * override addRequiredFields, since the base version throws, and accept throws in the base class
 * too. Parceling writes the attributes, then the JSON text, then the parameters, and the Parcel
 * constructor reads them in that order.
 */
package com.telbero.android.lib.model.commands;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.telbero.android.lib.controller.ErrorReporter;
import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.controller.util.DataUtils;
import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.model.SGJsonObject;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.xml.datatype.DatatypeConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;

public class SGCommand extends SGJsonObject implements Parcelable, HtmlPatterns {

	/**
	 * Initialised from the base class name, so it is the same for every subclass.
	 */
	protected static String			TAG				= SGCommand.class.getSimpleName();

	protected HashMap<String, String>	mParams				= new HashMap<String, String>();
	protected String					mSgCommandJsonString	= new String();

	protected Set<String>				mRequiredAttributes	= new HashSet<String>();
	protected Set<String>				mRequiredParameters	= new HashSet<String>();

	/**
	 * addRequiredFields runs from this constructor before a subclass's own field initialisers, so
	 * overrides can rely only on fields declared here. "c" is added before removeRequiredFields,
	 * so a subclass may drop it.
	 */
	public SGCommand() {
		addRequiredSet(mRequiredAttributes, "c");
		addRequiredFields();
		removeRequiredFields();

		// The command name comes from the class name; for example, a class SGFoo stores "Foo".
		mAttributes.put("c", getCallName());
	}

	protected SGCommand(Parcel in) {
		super(in);
		addRequiredSet(mRequiredAttributes, "c");
		addRequiredFields();
		removeRequiredFields();

		// A null parcel reaches this point after super(in) has also read nothing, so the object
		// stays empty.
		if (in != null) {
			mSgCommandJsonString = in.readString();
			restoreMap(in, mParams);
		}
	}

	/**
	 * parseJson throws IllegalArgumentException when validation fails, so an incomplete JSON
	 * command cannot be built through this constructor.
	 */
	public SGCommand(JSONObject jsonObject) {
		addRequiredSet(mRequiredAttributes, "c");
		addRequiredFields();
		removeRequiredFields();
		parseJson(jsonObject);
	}

	protected void addRequiredSet(Set<String> set, String... params) {
		if (set == null)
			return;

		for (String param : params) {
			set.add(param);
		}
	}

	protected void removeRequiredSet(Set<String> set, String... params) {
		if (set == null)
			return;

		for (String param : params) {
			set.remove(param);
		}
	}

	/**
	 * The base version throws, so every concrete subclass has to override it, even with an empty
	 * body.
	 */
	public void addRequiredFields() {
		throw new IllegalArgumentException(TAG + " has to implement the method addRequiredFields()");
	}

	public void removeRequiredFields() {
	}

	/**
	 * Attributes are checked before parameters. An IllegalArgumentException from either check is
	 * reported together with the command text and turns into false.
	 */
	public boolean validate() {
		boolean isValid = false;
		try {
			DataUtils.requireKeys(mAttributes, mRequiredAttributes);
			DataUtils.requireKeys(mParams, mRequiredParameters);

			isValid = true;
		} catch (IllegalArgumentException e) {
			ErrorReporter.logErrorWithData(TAG, "The SGCommand is not valid: ", getClass().getSimpleName()
					+ " with errorMessage: '" + e.getMessage() + "', cmd is: '" + this + "'");
		}
		return isValid;
	}

	@Override
	public void parseJson(JSONObject jsonObject) {
		try {
			if (jsonObject.toString() != null)
				mSgCommandJsonString = jsonObject.toString();
			String key;
			Object object;
			Iterator<String> itKeys = jsonObject.keys();

			while (itKeys.hasNext()) {
				key = itKeys.next();
				object = jsonObject.get(key);
				// A "p" value that is not an object falls through and is stored as a string
				// attribute like any other key.
				if (key.equals("p") && object instanceof JSONObject) {
					parseParams(jsonObject.getJSONObject("p"));
				} else {
					if (!jsonObject.isNull(key))
						mAttributes.put(key, jsonObject.getString(key));
				}
			}

		} catch (final JSONException e) {
			e.printStackTrace();
		} finally {
			// Validation runs in finally, so it also runs after a JSONException, and an invalid
			// command then throws IllegalArgumentException.
			if (!validate())
				throw new IllegalArgumentException("SGCommand is not valid: " + this);
		}
	}

	/**
	 * Every non-null value is stored as a string. A JSONException stops the loop and keeps the
	 * keys read so far.
	 */
	public void parseParams(JSONObject jsonObject) {
		try {
			Iterator<String> itKeys = jsonObject.keys();

			String key;
			while (itKeys.hasNext()) {
				key = itKeys.next();
				if (!jsonObject.isNull(key))
					mParams.put(key, jsonObject.getString(key));
			}

		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}

	public String getSgCommandAsJsonString() {

		return mSgCommandJsonString != null ? mSgCommandJsonString : "";
	}

	public String getSource() {
		return getValueForParameter("src");
	}

	public String getContent() {
		return getValueForParameter("content");
	}

	public String getBaseUrl() {
		return getValueForParameter("baseUrl");
	}

	public HashMap<String, String> getParamsMap() {
		return mParams;
	}

	public boolean hasParam(String key) {
		return mParams.containsKey(key);
	}

	public int getParamsCount() {
		return mParams.size();
	}

	public String getCommandName() {
		return getAttribute("c");
	}

	public String getCommandCount() {
		return getAttribute("s");
	}

	@Override
	public String toString() {
		// For a command "Close" with parameter id 3, this gives "c{Close}, p{id=3}".
		return "c{" + getCommandName() + "}, p" + mParams;
	}

	public String getCallName() {
		// replaceFirst removes only the first "SG", wherever it appears; for example,
		// "SGOpenSGView" becomes "OpenSGView".
		return getClass().getSimpleName().replaceFirst("SG", "");
	}

	public String getFormattedSGAction() {

		// For example, a class SGFoo gives "SGAction.Foo()".
		return new StringBuilder("SGAction.").append(getCallName()).append("()").toString();

	}

	public String getValueForParameter(String key) {
		return mParams.get(key);
	}

	public SGCommand updateParameter(String key, String value) {
		// keep the stored json string in sync with the parameter map
		try {
			// Throws JSONException when there is no stored JSON (default constructor); it is only
			// printed, and the parameter is still set in mParams below.
			JSONObject sgCommandJsonObject = new JSONObject(mSgCommandJsonString);
			JSONObject paramsJsonObject = sgCommandJsonObject.optJSONObject("p");

			if (paramsJsonObject == null) {
				paramsJsonObject = new JSONObject();
			}
			// For stored {"c":"X","p":{"a":"1"}} and key b with value 2, the stored text becomes
			// {"c":"X","p":{"a":"1","b":"2"}}, and other top-level keys are kept.
			paramsJsonObject.put(key, value);
			sgCommandJsonObject.put("p", paramsJsonObject);
			mSgCommandJsonString = sgCommandJsonObject.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		}

		addParameter(key, value);
		return this;
	}

	public SGCommand addParameter(String key, String value) {

		// The first parameter also records a "p" attribute with a null value, so
		// containsAttibute("p") reports that parameters exist. Unlike updateParameter, this leaves
		// the stored JSON text unchanged.
		if (!mAttributes.containsKey("p")) {
			mAttributes.put("p", null);
		}

		mParams.put(key, value);
		return this;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// This order has to match the Parcel constructor: attributes, JSON text, then parameters.
		if (dest != null) {
			dest.writeString(mSgCommandJsonString);
			saveMap(dest, mParams);
		}
	}

	/**
	 * A Parcelable object must provide a static public CREATOR field that
	 * generates instances of the Parcelable class from a Parcel.
	 */

	public static final Parcelable.Creator<SGCommand> CREATOR = new SGCommandCreator();

	/**
	 * The base version always throws, so only subclasses that override it can be accepted.
	 */
	public void accept(IVisitor emitter, SGWebView view) throws DatatypeConfigurationException {
		throw new DatatypeConfigurationException(new Throwable(
				"A child class has to implement the accept method!"));
	}

	public static boolean isValidAttributeValue(String value) {

		// Rejects null, blank text and "null" in any case once trimmed; for example, " NULL " is
		// invalid.
		if (value == null || value.trim().length() <= 0 || value.trim().equalsIgnoreCase("null")) {
			return false;
		}

		return true;
	}

	public static boolean areValidAttributeValues(String... values) {
		// Stops at the first invalid value and logs it; with no values at all, the result is true.
		for (String value : values) {
			if (!isValidAttributeValue(value)) {
				Log.w(TAG, "areValidAttributeValues, no valid value: " + value);
				return false;
			}
		}
		return true;
	}

}
