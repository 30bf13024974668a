/*
 * Represents the shareItem command. It requires title, imageURL and deepLink, and passes itself to
 * the visitor's share handler. Because it has no parseJson override, it inherits base parsing
 * directly.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class SGshareItem_1_0 extends SGCommand {

	// {"command":"shareItem","params":{"title":"...","imageURL":"...","deepLink":"..."}}

	public SGshareItem_1_0() {

	}

	/**
	 * Parses immediately through the inherited parseJson.
	 */
	public SGshareItem_1_0(JSONObject obj) {
		super();
		parseJson(obj);
	}

	public SGshareItem_1_0(Parcel in) {
		super(in);
	}

	@Override
	public void addRequiredFields() {
		// All three sample keys are required, so a share without a deep link is not complete.
		addRequiredSet(mRequiredParameters, "title", "imageURL",
				"deepLink");
	}


    @Override
    public void accept(IVisitor v, SGWebView context) {
        // Ignores a null visitor.
        if (v!=null) {
            v.visitShareItem(context, this);
        }
    }
}
