/*
 * Represents the showAlert command. Beyond plain string parameters such as title, message and
 * timeout, it builds SGButton objects from the buttons array, an SGCancelButton from cancelButton,
 * and an SGCommands list from sgcmdOnTimout. parseParams sorts each params key into one of these
 * holders. The has and get accessors let the visitor's showAlert handler read the alert without
 * touching JSON.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.model.SGButton;
import com.telbero.android.lib.model.SGCancelButton;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.model.commands.SGCommands;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// {"command":"showAlert","params":{"title":"For
// title","message":"Hallo","timeout":"500","buttons":[{"label":"Ok","sgcmdOnClick":{"cmdList":[{"command":"goBack","params":{}}
// ]},"highlight":true}],"cancelButton":
// {"label":"Cancel","sgcmdOnClick":{"cmdList":[{"command":"goBack","params":{}}]}}}}
public class SGshowAlert_1_0 extends SGCommand implements HtmlPatterns {

	private String TAG = getClass().getSimpleName();

	/**
	 * Created in every constructor before any parsing, so parseButtons can append without a null
	 * check. It holds buttons in array order.
	 */
	private LinkedList<SGButton> mButtonList;

	/**
	 * Stays null until a cancelButton object is parsed; hasCancelButton tests exactly that.
	 */
	private SGButton mCancelButton;
	/**
	 * Null unless an sgcmdOnTimout object was parsed.
	 */
	private SGCommands mTimeOutCmds;

	public SGshowAlert_1_0() {
		mButtonList = new LinkedList<SGButton>();
	}

	/**
	 * The list is created after the base constructor returns, so a parcelled alert starts with no
	 * buttons in this class.
	 */
	public SGshowAlert_1_0(Parcel in) {
		super(in);
		mButtonList = new LinkedList<SGButton>();
	}

	/**
	 * The list must exist before parseJson runs, because parsing a buttons array appends to it.
	 * The implicit base no-argument constructor runs first.
	 */
	public SGshowAlert_1_0(JSONObject obj) {
		mButtonList = new LinkedList<SGButton>();
		parseJson(obj);
	}
	
	/**
	 * Nothing is required, so an alert may lack a title, message or buttons.
	 */
	@Override
	public void addRequiredFields() {
	}

	@Override
	public void parseJson(JSONObject obj) {
		super.parseJson(obj);
	}

	@Override
	public void parseParams(JSONObject source) {
		// Base parsing runs first. The loop then stores plain keys into mParams and diverts the
		// three structured keys.
		super.parseParams(source);

		try {
			Iterator<String> keyIter = source.keys();
            while (keyIter.hasNext()) {
				String key = keyIter.next();

                // The key must be spelled sgcmdOnTimout exactly. A non-object value falls through
                // to the last branch and is kept as a string.
                if (key.equals("sgcmdOnTimout") && source.get(key) instanceof JSONObject) {
                    parseTimeOutCmdList(source.getJSONObject("sgcmdOnTimout"));

                } else if (key.equals("cancelButton") && source.get(key) instanceof JSONObject) {
                    parseCancelButton(source.getJSONObject("cancelButton"));

				} else if (key.equals("buttons")
						&& source.get(key) instanceof JSONArray) {
					parseButtons(source.getJSONArray("buttons"));

				} else {
					// Null values are skipped. getString turns numbers into strings, so a timeout
					// of 500 becomes "500", which getTimeOut later parses.
					if (!source.isNull(key)) {
						mParams.put(key, source.getString(key));
					}
				}
			}
		} catch (JSONException e) {
			// A JSONException ends the loop, so keys not yet visited are lost.
			e.printStackTrace();
		}
	}

	/**
	 * Appends to the existing list, so parsing twice would duplicate buttons.
	 */
	public void parseButtons(JSONArray arr) {
		SGButton button;

        for (int i = 0; i < arr.length(); i++) {
			try {
				button = new SGButton(arr.getJSONObject(i));
				mButtonList.add(button);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void parseCancelButton(JSONObject obj) {
		// Each call replaces any earlier cancel button.
		mCancelButton = new SGCancelButton(obj);
	}

	public void parseTimeOutCmdList(JSONObject obj) {
		mTimeOutCmds = new SGCommands(obj);
	}

	public boolean hasCancelButton() {
		return mCancelButton != null;
	}

	public boolean hasTimeOutCmdList() {
		return mTimeOutCmds != null;
	}

	public boolean hasButtons() {
		// Example: an empty buttons array gives false, and getButtonCount gives 0.
		return mButtonList != null && mButtonList.size() > 0;
	}

	public int getButtonCount() {
		return mButtonList != null ? mButtonList.size() : 0;
	}

	public boolean hasMessage() {
		String message = getMessage();
		// A whitespace-only message such as "  " counts as no message.
		return message != null && !message.trim().equals("");

	}

	public String getMessage() {
		return getValueForParameter("message");
	}

	public boolean hasTitle() {
		String title = getTitle();
		return title != null && !title.trim().equals("");
	}

	public String getTitle() {
		return getValueForParameter("title");
	}

	/**
	 * Example: "500" gives true, while "0", "-5" or an unparsable value gives false.
	 */
	public boolean hasTimeOut() {
		boolean hasTimeout = false;

		try {
			int timeOut = Integer.parseInt(getValueForParameter("timeout"));

			if (timeOut > 0) {
				hasTimeout = true;
			}

		} catch (RuntimeException e) {
			// a missing or invalid timeout counts as none
		}

		return hasTimeout;
	}

	/**
	 * Returns -1 when parsing fails. Note that "0" returns 0 even though hasTimeOut reports false
	 * for it.
	 */
	public int getTimeOut() {
		int timeOut = -1;

		try {
			timeOut = Integer.parseInt(getValueForParameter("timeout"));

		} catch (RuntimeException e) {
			// a missing or invalid timeout keeps -1
		}

		return timeOut;
	}

	/**
	 * Returns the internal list itself, so changes by the caller affect this command.
	 */
	public LinkedList<SGButton> getButtonList() {
		return mButtonList;
	}

	public SGButton getCancelButton() {
		return mCancelButton;
	}

	public SGCommands getTimeOutCmdList() {
		return mTimeOutCmds;
	}

	@Override
	public void accept(IVisitor v, SGWebView context) {
		if (v!=null) {
			v.visitShowAlert(context, this);
		}
	}

	@Override
	public String toString() {
		return super.toString();
	}

	public void printCommandInfo() {
		new StringBuilder().append("getTitle: ").append(getTitle());
		new StringBuilder().append("getMessage: ").append(getMessage());
		new StringBuilder().append("getTimeOut: ").append(getTimeOut());
		new StringBuilder().append("hasCancelButton: ").append(hasCancelButton());
		new StringBuilder().append("hasButtons/getButtonCount: ")
                .append(hasButtons()).append("/")
                .append(getButtonCount());

		new StringBuilder().append("hasTimeOut: ").append(hasTimeOut());
		new StringBuilder().append("hasTimeOutCmd: ").append(hasTimeOutCmdList());
	}
}
