/*
 * Models a presentNotification command that requires a presentationType and carries an optional
 * notificationParams object, kept both as raw JSON and as a flat string map. parseParams extends
 * the base parameter parsing by handing that object to parseNotificationParams. The Parcel
 * constructor and writeToParcel move the same two fields after the base state, JSON text first,
 * then the map. The getters turn string parameters into typed values: getPresentationType maps
 * names onto Transition constants, while the speed factor and the timeout fall back to -1 when
 * absent or not numeric. accept routes the command to the visitor's presentNotification handler.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.menu.Transition;
import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.controller.Interface.ICommandMarker;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * presentNotification
 * 
 */
public class SGpresentNotification_1_0 extends SGCommand implements HtmlPatterns, ICommandMarker{

    /**
     * Non-null notificationParams values stored as strings; repeated parses merge into this map
     * rather than replace it.
     */
    protected HashMap<String, String> mNotificationParams = new HashMap<String, String>();
    protected JSONObject mNotificationParamsJson = new JSONObject();

    public SGpresentNotification_1_0(){
        super();
    }

    public SGpresentNotification_1_0(JSONObject json){
        super();
        parseJson(json);
    }

    /**
     * Reads the base state, then the notification JSON text, then the map, in the order
     * writeToParcel wrote them. A JSON text that fails to parse is logged and the map is still
     * read.
     */
    public SGpresentNotification_1_0(Parcel in){
        super(in);

        if(in != null){

            try {
                mNotificationParamsJson = new JSONObject(in.readString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            restoreMap(in, mNotificationParams);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields must be written first to match the super(in) call in the parcel constructor.
        super.writeToParcel(dest, flags);
        if(dest != null){
            if(mNotificationParamsJson != null){
                dest.writeString(mNotificationParamsJson.toString());
            }

            saveMap(dest, mNotificationParams);
        }
    }

    @Override
    public void addRequiredFields() {
        addRequiredSet(mRequiredParameters, "presentationType");
    }


    @Override
    public void parseParams(JSONObject jsonParams){
        super.parseParams(jsonParams);
        String key;
        try {
            Iterator<String > keysIterator = jsonParams.keys();
            while(keysIterator.hasNext()){
                key = keysIterator.next();
                // A notificationParams value that is not an object is ignored here.
                if(key.equals("notificationParams") && jsonParams.get(key) instanceof JSONObject){
                    JSONObject notificationParams = jsonParams.getJSONObject("notificationParams");
                    parseNotificationParams(notificationParams);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The raw object replaces the stored one, while its non-null values are added to the map as
     * strings; for example, {"title":"Hi","count":2} yields title=Hi and count=2. A null argument
     * changes nothing.
     */
    public void parseNotificationParams(JSONObject jsonParams){
        if(jsonParams != null){
            mNotificationParamsJson = jsonParams;
            try {
                Iterator<String> keys = jsonParams.keys();
                String key;
                while(keys.hasNext()){
                    key = keys.next();
                    if(!jsonParams.isNull(key)){
                        mNotificationParams.put(key, jsonParams.getString(key));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Falls back to a fresh empty object so callers never receive null.
     */
    public JSONObject getNotificationParamsJson(){
        if(mNotificationParamsJson != null){
            return mNotificationParamsJson;
        }else{
            return new JSONObject();
        }
    }

    @Override
    public void accept(IVisitor visitor, SGWebView sgWebview) {
        if(visitor != null){
            visitor.visitPresentNotification(sgWebview, this);
        }
    }

    /**
     * Matching trims the value and ignores case, so " PushTop " gives PRESENTATION_PUSH_TOP. A
     * missing value, or an unknown name such as "slide", gives PRESENTATION_CENTERED_FADE.
     */
    public Transition getPresentationType(){

        String presentationType = getValueForParameter("presentationType");
        Transition presentation;

        if(presentationType ==  null){
            presentation = Transition.PRESENTATION_CENTERED_FADE;
        }else{

            presentationType = presentationType.trim();
            if(presentationType.equalsIgnoreCase("centeredFade")){
                presentation = Transition.PRESENTATION_CENTERED_FADE;
            }else if(presentationType.equalsIgnoreCase("leftToRight")){
                presentation = Transition.PRESENTATION_LEFT_TO_RIGHT;
            }else if(presentationType.equalsIgnoreCase("pushBottom")){
                presentation = Transition.PRESENTATION_PUSH_BOTTOM;
            }else if(presentationType.equalsIgnoreCase("pushTop")){
                presentation = Transition.PRESENTATION_PUSH_TOP;
            }else if(presentationType.equalsIgnoreCase("topToBottom")){
                presentation = Transition.PRESENTATION_TOP_TO_BOTTOM;
            }else{
                presentation = Transition.PRESENTATION_CENTERED_FADE;
            }
        }
        return presentation;
    }

    /**
     * Returns -1 when speedFactor is missing (parseFloat on null throws, and the exception is
     * caught) or is not a number; "1.5" yields 1.5f.
     */
    public float getAnimationSpeedFactor() {
        float speedFactor = -1;
        try{
            speedFactor = Float.parseFloat(getValueForParameter("speedFactor"));
        }catch(Exception e){
            speedFactor = -1;
        }
        return speedFactor;
    }

    /**
     * Same fallback as the speed factor: "2.5" yields 2.5f, while a missing or non-numeric timeout
     * yields -1.
     */
    public float getTimeOut(){
        float timeOut = -1;
        try{
            timeOut = Float.parseFloat(getValueForParameter("timeout"));
        }catch(Exception e){
            timeOut = -1;
        }

        return timeOut;
    }

}
