/*
 * Represents the showNavigationBar command. It has no required parameters, dispatches to the
 * visitor's showNavigationBar handler, and reports an animation type that falls back to slide.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGshowNavigationBar_1_0 extends SGCommand {
	
	public SGshowNavigationBar_1_0() {

	}

	/**
	 * Populates parameters from the JSON object during construction.
	 */
	public SGshowNavigationBar_1_0(JSONObject obj) {
		super();
		parseJson(obj);
	}

	public SGshowNavigationBar_1_0(Parcel in) {
		super(in);
	}

	@Override
	public void addRequiredFields() {
	}
	
	@Override
	public void parseJson(JSONObject obj) {
		super.parseJson(obj);
	}

	@Override
	public void accept(IVisitor v, SGWebView context) {
		// Does nothing when the visitor is null.
		if (v!=null) {
			v.visitShowNavigationBar(context, this);
		}
	}

    /**
     * Uses the same rule as the menu bar: an accepted animation value is returned, and anything
     * rejected by isValidAttributeValue becomes "slide".
     */
    public String getAnimationType() {
        String animType = getValueForParameter("animation");
        return isValidAttributeValue(animType) == true ? animType : "slide";
    }

}
