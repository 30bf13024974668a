/*
 * Represents a replacePage command that reuses everything from the openPage command, including the
 * required src, the preview and navigation-bar parameters, and parceling. It differs only in
 * dispatching to the visitor's replacePage handler.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

/**
 * replacePage Implementation
 * 
 */
public class SGreplacePage_1_0 extends SGopenPage_1_0 implements HtmlPatterns{

	public SGreplacePage_1_0(){
		super();
	}

    public SGreplacePage_1_0(JSONObject json){
        super();
        parseJson(json);
    }

	public SGreplacePage_1_0(Parcel in){
		super(in);
	}

    @Override
    public void parseJson(JSONObject jsonCommand) {
        super.parseJson(jsonCommand);
    }

	@Override
    public void accept(IVisitor visitor, SGWebView sgWebview){

		// Overrides the parent dispatch so that a replacePage is not handled as an openPage.
		if (visitor != null){
			visitor.visitReplacePage(sgWebview, this);
		}

    }
}
