/*
 * Holds a batch of commands read from JSON. The "cmds" and "onCompletion" arrays are turned into
 * SGCommand objects through SGCommandFactory and appended to one list, and every other non-null
 * value becomes a string attribute. When a "ver" value comes with a "cmds" array, it becomes the
 * factory's session key before any command is built. Entries that fail to build are logged or
 * printed and left out, and iteration walks the list in the order the commands were added.
 */
package com.telbero.android.lib.model.commands;

import com.telbero.android.lib.controller.ErrorReporter;
import com.telbero.android.lib.controller.SGCommandFactory;
import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.model.SGJsonObject;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SGCommands extends SGJsonObject implements HtmlPatterns, Iterable<SGCommand> {

	private static String		TAG				= SGCommands.class.getSimpleName();
	/**
	 * The JSON text given to a constructor; it stays empty for the default one.
	 */
	private String				mJsonString		= "";
	private LinkedList<SGCommand>	mSgCommandList	= new LinkedList<SGCommand>();


	public SGCommands() {
	}

	public SGCommands(String jsonString) throws JSONException{
		// Invalid text makes the JSONObject constructor throw before anything is parsed or stored.
		parseJson(new JSONObject(jsonString));
		mJsonString = jsonString;
	}
	
	public SGCommands(JSONObject jsonObject) {
		parseJson(jsonObject);
		mJsonString = jsonObject.toString();
	}

	public String getJsonString() {
		return mJsonString;
	}

	/**
	 * A missing "c" throws inside getString, is printed, and leaves the result null. A null object
	 * also gives null, and both cases are reported with the name read so far, possibly "".
	 */
	public SGCommand createSgCommandObject(JSONObject jsonObject) {

		SGCommand sgCommand = null;
		String commandName = "";

		try {
			if (jsonObject != null) {
				commandName = jsonObject.getString("c");
				if (commandName != null) {
					sgCommand = SGCommandFactory.getInstance().createCommand(commandName, jsonObject,
							SGCommandFactory.getInstance().getSessionKey());
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (null == sgCommand) {
			ErrorReporter.logErrorWithData(TAG, "The SGCommand is not defined: ", commandName);
		}

		return sgCommand;
	}

	@Override
	public void parseJson(JSONObject jsonObject) {

		try {
			// The session key is set before any command is built, from "cmds" or "onCompletion",
			// so they all see the new "ver".
			if (jsonObject.has("ver") && jsonObject.opt("cmds") instanceof JSONArray) {
				// The key changes only when "cmds" is an array, so a batch with "onCompletion"
				// alone keeps the previous key. "ver" itself also lands in the attributes below,
				// where getVersionNumber reads it.
				SGCommandFactory.getInstance().setSessionKey(jsonObject.getString("ver"));
			}

			Iterator<String> itKeys = jsonObject.keys();

			String key;
			Object object;
			while (itKeys.hasNext()) {
				key = itKeys.next();
				object = jsonObject.get(key);

				// Both arrays feed the same list, in the order keys() yields them.
				if (key.equals("cmds") && object instanceof JSONArray) {
					parseSgCommandList(jsonObject.getJSONArray(key));

				} else if (key.equals("onCompletion") && object instanceof JSONArray) {
					parseSgCommandList(jsonObject.getJSONArray(key));
				} else {
					if (!jsonObject.isNull(key))
						mAttributes.put(key, jsonObject.getString(key));
				}
			}
		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}

	public void parseSgCommandList(JSONArray jsonArray) {

		// Each element is guarded on its own, so a non-object entry or a command that throws while
		// being built is printed and skipped without stopping the rest.
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				SGCommand sgCommand = createSgCommandObject(jsonArray.getJSONObject(i));
				if (null != sgCommand) {
					mSgCommandList.add(sgCommand);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void addSGCommandToList(SGCommand command) {
		if (command != null) {
			mSgCommandList.add(command);
		}
	}

	public void clearCommandList() {
		if (mSgCommandList != null) {
			mSgCommandList.clear();
		}
	}

	public SGCommand getSGCommandByName(String commandName) {
		String name = null;
		for (SGCommand command : this) {
			name = command.getAttribute("c");

			// Matching ignores case and returns the first hit, or null when no command matches.
			if (null != name && name.equalsIgnoreCase(commandName))
				return command;
		}
		return null;
	}

	public void printSGCommands() {
		for (SGCommand sgCommand : this){
			sgCommand.toString();
		}
	}

	public LinkedList<SGCommand> getSgCommandList() {
		return mSgCommandList;
	}

	public void setVersionNumber(String versionNumber) {
		addAttribute("ver", versionNumber);
	}

	public String getVersionNumber() {
		return getAttribute("ver");
	}

	@Override
	public Iterator<SGCommand> iterator() {

		return mSgCommandList.iterator();
	}

	@Override
	public String toString() {
		// Writes one line per command from SGCommand.toString, each ending in a newline; an empty
		// list gives "".
		StringBuilder stringBuilder = new StringBuilder();
		for (SGCommand sgCommand : this) {
			stringBuilder.append(sgCommand);
			stringBuilder.append("\n");
		}
		return stringBuilder.toString();
	}
}
