/*
 * Represents a sendDataRequest command that requires serial and src and can also carry a body, its
 * content type and a noCache flag. The constants name the JSON parameters, and each getter reads
 * one of them back through the base getValueForParameter. accept hands the command to the
 * visitor's sendDataRequest handler.
 */
package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.controller.Interface.ICommandMarker;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

/**
 * sendDataRequest
 * 
 */
public class SGsendDataRequest_1_0 extends SGCommand implements ICommandMarker {

    /**
     * Parameter keys shared by addRequiredFields and the getters, so the required set and the
     * lookups use the same names.
     */
    protected static final String ATTR_SERIAL = "serial";
    protected static final String ATTR_SRC = "src";
    protected static final String ATTR_BODY = "body";
    protected static final String ATTR_BODY_CONTENT_TYPE = "bodyContentType";
    protected static final String ATTR_NO_CACHE = "noCache";

    public SGsendDataRequest_1_0(){
        super();
    }

    public SGsendDataRequest_1_0(JSONObject json){
        super();
        parseJson(json);
    }

    public SGsendDataRequest_1_0(Parcel in){
        super(in);
    }

    @Override
    public void parseJson(JSONObject jsonCommand) {
        super.parseJson(jsonCommand);
    }

    @Override
    public void accept(IVisitor visitor, SGWebView sgWebview) {

        if (visitor != null) {
            visitor.visitSendDataRequest(sgWebview, this);
        }

    }

    @Override
    public void addRequiredFields() {
        addRequiredSet(mRequiredParameters, ATTR_SERIAL, ATTR_SRC);

    }

    public String getSerial() {
        return getValueForParameter(ATTR_SERIAL);
    }

    /**
     * Overrides the base getSource to read the src parameter of this command.
     */
    @Override
    public String getSource() {
        return getValueForParameter(ATTR_SRC);
    }

    public String getBody() {
        return getValueForParameter(ATTR_BODY);
    }

    public String getBodyContentType() {
        return getValueForParameter(ATTR_BODY_CONTENT_TYPE);
    }

    /**
     * Returns the raw text of noCache; it is not converted to a boolean here.
     */
    public String getNoCache() {
        return getValueForParameter(ATTR_NO_CACHE);
    }

}
