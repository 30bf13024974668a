/*
 * Models a client command carrying an event name plus an optional JSON array of event data, and
 * hands itself to a visitor for handling. Parsing splits the params so the "parameters" array is
 * kept whole while other keys become strings, and toSGEvent pairs the name with that array.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.NamedJsonArray;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SGbroadcastEvent_1_0 extends SGCommand {

	/**
	 * Stays null until parseParams meets a "parameters" key holding a JSONArray, so getEventParams
	 * and toSGEvent can yield null.
	 */
	private JSONArray mSgEventParams;

    public SGbroadcastEvent_1_0() {}

    public SGbroadcastEvent_1_0(JSONObject parsedCommand) {
        parseJson(parsedCommand);
    }

    public SGbroadcastEvent_1_0 (Parcel in){
        super(in);
    }

    @Override
    public void addRequiredFields() {
        addRequiredSet(mRequiredParameters, "event");
    }

    @Override
    public void parseJson(JSONObject parsedCommand) {
        super.parseJson(parsedCommand);
    }

    @Override
    public void parseParams(JSONObject parsedParams) {
        super.parseParams(parsedParams);
        try {
            for (Iterator<String> iter = parsedParams.keys(); iter.hasNext(); ) {
                String key = iter.next();
                // A "parameters" value that is not an array takes the else branch and is stored as
                // a string; for {"event":"x","parameters":[1,2]} the name goes to mParams and
                // [1,2] lands here.
                if (key.equals("parameters") && parsedParams.get(key) instanceof JSONArray && !parsedParams.isNull(key)) {

                    mSgEventParams = parsedParams.getJSONArray("parameters");
                }else if (!parsedParams.isNull(key))
                    mParams.put(key, parsedParams.getString(key));
            }
        } catch (JSONException e) {
            // The exception ends the loop, so keys not yet visited are left out.
            e.printStackTrace();
        }
    }

	@Override
	public void accept(IVisitor visitor, SGWebView webView) {
		if(visitor != null) {
			visitor.visitBroadcastEvent(webView, this);
		}
	}

	/**
	 * @return name of the event
	 */
	public String getEventName() {
		return getValueForParameter("event");
	}
	
	/**
	 * @return data of the event
	 */
	public JSONArray getEventParams() {
		return mSgEventParams;
	}
	
	/**
	 * @return the native SGEvent Object
	 */
	public NamedJsonArray toSGEvent() {
		return new NamedJsonArray(getEventName(), mSgEventParams);
	}
}
