/*
 * Represents a setAutologinKey command that declares no required parameters. Parsing and parceling
 * come from the base class, and accept passes the command to the visitor's setAutologinKey
 * handler.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

/**
 * setAutologinKey
 * 
 */
public class SGsetAutologinKey_1_0 extends SGCommand implements HtmlPatterns {

    public SGsetAutologinKey_1_0() {
        super();
    }

    /**
     * Fills the command from its JSON form through parseJson.
     */
    public SGsetAutologinKey_1_0(JSONObject json) {
        super();
        parseJson(json);
    }

    public SGsetAutologinKey_1_0(Parcel in) {
        super(in);
    }

    @Override
    public void addRequiredFields() {
        // No required fields
    }

    @Override
    public void parseJson(JSONObject jsonCommand) {
        super.parseJson(jsonCommand);
    }

    @Override
    public void accept(IVisitor visitor, SGWebView sgWebview) {
        // A null visitor leaves accept doing nothing.
        if (visitor != null) {
            visitor.visitSetAutologinKey(sgWebview, this);
        }
    }

}
