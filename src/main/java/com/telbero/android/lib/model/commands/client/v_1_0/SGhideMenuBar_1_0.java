/*
 * Command with no required parameters that passes itself and the web view to visitHideMenuBar on
 * accept and offers an animation type read from the "animation" parameter with a fallback.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGhideMenuBar_1_0 extends SGCommand {

    public SGhideMenuBar_1_0() {}

    public SGhideMenuBar_1_0(JSONObject parsedCommand) {
        parseJson(parsedCommand);
    }

    public SGhideMenuBar_1_0 (Parcel in){
        super(in);
    }

    @Override
    public void addRequiredFields() {}

    @Override
    public void parseJson(JSONObject parsedCommand) {
        super.parseJson(parsedCommand);
    }
	
	@Override
	public void accept(IVisitor visitor, SGWebView webView) {
		
		if(visitor != null) {
			visitor.visitHideMenuBar(webView ,this);
		}
	}

	/**
	 * Returns the animation type, "slide" if no valid value is given.
	 * @return type of animation
	 */
	public String getAnimationType() {
		String animation = getValueForParameter("animation");
		// The fallback is applied on read, so the stored "animation" parameter keeps whatever
		// value arrived; a value isValidAttributeValue rejects returns "slide", an accepted one
		// returns unchanged.
		return !isValidAttributeValue(animation) ? "slide" : animation;
	}

	
}
