/*
 * Models a registerEvents command that requires an events parameter. parseParams splits the
 * incoming parameters: an events array becomes a list of NamedJsonArray entries, one per event
 * name, and every other non-null value is stored in the shared mParams map as a string.
 * getEventList and getEventListSize expose the list, and accept hands the command to the visitor's
 * registerEvents handler.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.NamedJsonArray;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * registerEvents Implementation
 * 
 */
public class SGregisterEvents_1_0 extends SGCommand {
	
	/**
	 * Filled only by parseEvents, which appends rather than resets, so parsing twice accumulates
	 * entries.
	 */
	private LinkedList<NamedJsonArray> mEventlist = new LinkedList<NamedJsonArray>();

	public SGregisterEvents_1_0(){
		super();
	}

	

	public SGregisterEvents_1_0(Parcel in){
		super(in);
	}

	public SGregisterEvents_1_0(JSONObject json){
		super();
		parseJson(json);
	}
	
	/**
	 * Returns the live list, so changes made by the caller affect this command.
	 */
	public LinkedList<NamedJsonArray> getEventList() {
		return mEventlist;
	}

	public int getEventListSize() {
		return mEventlist.size();
	}



	@Override
	public void addRequiredFields() {
		addRequiredSet(mRequiredParameters, "events");
	}
	
	@Override
	public void parseJson(JSONObject jsonCommand) {
		super.parseJson(jsonCommand);
	}


	
	@Override
	public void parseParams(JSONObject jsonParams) {
		super.parseParams(jsonParams);
		
		String key;
		try {
			Iterator<String > keysIterator = jsonParams.keys();
			while(keysIterator.hasNext()){
				key = keysIterator.next();
				if(key.equals("events") && jsonParams.get(key) instanceof JSONArray){
					JSONArray eventlist = jsonParams.getJSONArray("events");
					parseEvents(eventlist);
				}else if(!jsonParams.isNull(key)){
                    mParams.put(key, jsonParams.getString(key));
                }
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
	public void parseEvents(JSONArray events){
		for (int i = 0; i < events.length(); i++) {
			// Each element has its own try, so one unreadable entry is logged and skipped while
			// the rest are still added.
			try {
				String event = events.getString(i);
				if(event != null){
					mEventlist.add(new NamedJsonArray(event));
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
    
	@Override
	public void accept(IVisitor visitor, SGWebView sgWebview){

		if (visitor != null){
			visitor.visitRegisterEvents(sgWebview, this);
		}
	}
}
