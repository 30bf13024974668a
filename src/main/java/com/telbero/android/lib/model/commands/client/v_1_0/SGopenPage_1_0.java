/*
 * Models an openPage command with a required src parameter and two optional nested objects,
 * previewParams and navigationBarParams. Each nested object is kept both as the raw JSONObject and
 * as a flat string map. JSON parsing is left to the base class except for parseParams, which hands
 * each nested object to its own parser. A Parcel carries the same state: the parcel constructor
 * reads base fields, preview JSON, navigation-bar JSON, preview map and navigation-bar map, which
 * is the order writeToParcel writes them. accept dispatches the command to the visitor's openPage
 * handler.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * openPage Implementation
 * 
 */
public class SGopenPage_1_0 extends SGCommand implements HtmlPatterns{

    /**
     * Flat string copy of previewParams. Entries whose value is JSON null are left out, and later
     * parses add to this map rather than replace it.
     */
    protected HashMap<String, String> mPreviewParams = new HashMap<String, String>();
    /**
     * Raw previewParams object as received. parsePreviewParams replaces it wholesale, and
     * writeToParcel writes it to the Parcel as text.
     */
    protected JSONObject mPreviewParamsJson = new JSONObject();
    protected HashMap<String, String> mNavigationbarParams = new HashMap<String, String>();
    protected JSONObject mNavigationbarParamsJson = new JSONObject();

    public SGopenPage_1_0(){
        super();
    }

    /**
     * Reads the base state first, then the two JSON texts and the two maps, matching the write
     * order in writeToParcel.
     */
    public SGopenPage_1_0(Parcel in){
        super(in);
        if(in != null){

            try {
                mPreviewParamsJson = new JSONObject(in.readString());
                mNavigationbarParamsJson = new JSONObject(in.readString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            restoreMap(in, mPreviewParams);
            restoreMap(in, mNavigationbarParams);
        }
    }

    /**
     * Builds the command straight from its JSON form by running parseJson.
     */
    public SGopenPage_1_0(JSONObject json){
        super();
        parseJson(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base state goes first so that super(in) in the parcel constructor consumes it before the
        // fields below.
        super.writeToParcel(dest, flags);
        if(dest != null){
            if(mPreviewParamsJson != null){
                dest.writeString(mPreviewParamsJson.toString());
            }

            if(mNavigationbarParamsJson != null){
                dest.writeString(mNavigationbarParamsJson.toString());
            }

            saveMap(dest, mPreviewParams);
            saveMap(dest, mNavigationbarParams);
        }
    }
    @Override
    public void addRequiredFields() {
        addRequiredSet(mRequiredParameters, "src");
    }

    /**
     * Value of the title parameter, or whatever getValueForParameter returns when that parameter
     * is absent.
     */
    public String getTitle(){
        return getValueForParameter("title");
    }

    @Override
    public void parseJson(JSONObject jsonCommand){
        super.parseJson(jsonCommand);
    }

    @Override
    public void parseParams(JSONObject jsonParams){
        super.parseParams(jsonParams);
        String key;
        try {
            Iterator<String > keysIterator = jsonParams.keys();
            while(keysIterator.hasNext()){
                key = keysIterator.next();
                // The instanceof test skips a previewParams or navigationBarParams key whose value
                // is not an object, such as a string or array. Other keys are left to the base
                // parsing.
                if(key.equals("previewParams") && jsonParams.get(key) instanceof JSONObject){
                    JSONObject previewParams = jsonParams.getJSONObject("previewParams");
                    parsePreviewParams(previewParams);
                }else if(key.equals("navigationBarParams") && jsonParams.get(key) instanceof JSONObject){
                    JSONObject navigationBarParams = jsonParams.getJSONObject("navigationBarParams");
                    parseNavigationBarParams(navigationBarParams);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the object itself and copies each non-null value into the map as a string, so a
     * numeric 3 is stored as "3" and a key with a JSON null value is absent. A null argument is
     * ignored.
     */
    public void parsePreviewParams(JSONObject jsonParams){
        if(jsonParams != null){
            try {
                mPreviewParamsJson = jsonParams;
                Iterator<String> keys = jsonParams.keys();
                String key;
                while(keys.hasNext()){
                    key = keys.next();
                    if(!jsonParams.isNull(key)){
                        mPreviewParams.put(key, jsonParams.getString(key));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same scheme as the preview parser: the raw object replaces the stored one, and its non-null
     * values are merged into the navigation-bar map as strings.
     */
    public void parseNavigationBarParams(JSONObject jsonParams){
        if(jsonParams != null){
            try {
                mNavigationbarParamsJson = jsonParams;
                Iterator<String> keys = jsonParams.keys();
                String key;
                while(keys.hasNext()){
                    key = keys.next();
                    if(!jsonParams.isNull(key)){
                        mNavigationbarParams.put(key, jsonParams.getString(key));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Never returns null; falls back to a new empty object if the field has been cleared.
     */
    public JSONObject getPreviewParamsJson(){
        if(mPreviewParamsJson != null){
            return mPreviewParamsJson;
        }else{
            return new JSONObject();
        }
    }

    public JSONObject getNavigationBarParamsJson(){
        if(mNavigationbarParamsJson != null){
            return mNavigationbarParamsJson;
        }else{
            return new JSONObject();
        }
    }

    /**
     * Counts only the non-null preview entries copied into the map, not the keys of the raw
     * object.
     */
    public int getPreviewParamsCount() {
        return mPreviewParams.size();
    }

    /**
     * True when a previewSrc parameter is present, as reported by the base hasParam.
     */
    public boolean hasPreviewSource(){
        return hasParam("previewSrc");
    }

    /**
     * Double dispatch: hands this command, together with the target web view, to visitOpenPage. A
     * null visitor does nothing.
     */
    @Override
    public void accept(IVisitor visitor, SGWebView sgWebview){

        if (visitor != null){
            visitor.visitOpenPage(sgWebview, this);
        }
    }
}
