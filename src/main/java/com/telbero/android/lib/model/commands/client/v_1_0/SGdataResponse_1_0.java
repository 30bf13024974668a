package com.telbero.android.lib.model.commands.client.v_1_0;

import android.os.Parcel;

import com.telbero.android.lib.controller.Interface.ICommandMarker;
import com.telbero.android.lib.controller.Interface.IVisitor;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

/**
 * Command carrying a data response; only "status" is required, and pageId, serial, body,
 * bodyContentType and maxAge are read as optional strings.
 */
public class SGdataResponse_1_0 extends SGCommand implements ICommandMarker {

    public SGdataResponse_1_0() {}

    public SGdataResponse_1_0(JSONObject parsedCommand) {
        parseJson(parsedCommand);
    }

    public SGdataResponse_1_0 (Parcel in){
        super(in);
    }

    @Override
    public void parseJson(JSONObject parsedCommand) {
        super.parseJson(parsedCommand);
    }

    @Override
	public void accept(IVisitor visitor, SGWebView webView) {
		if(visitor != null) {
			visitor.visitDataResponse(webView, this);
		}
	}

    @Override
    public void addRequiredFields() {
        // Other getters may return whatever getValueForParameter yields for an absent key.
        addRequiredSet(mRequiredParameters, "status");
    }

	/**
	 * @return the pageId of the command
	 */
	public String getPageId() {
		return getValueForParameter("pageId");
	}

    /**
     * @return the serial of the command
     */
    public String getSerial() {
        return getValueForParameter("serial");
    }

    /**
     * @return the status of the command
     */
    public String getStatus() {
        return getValueForParameter("status");
    }

	/**
	 * @return the body of the command
	 */
	public String getBody() {
		return getValueForParameter("body");
	}

	/**
	 * @return the bodyContentType of the command
	 */
	public String getBodyContentType() {
		return getValueForParameter("bodyContentType");
	}

    /**
     * @return the maxAge of the command, 0 if missing or not a number
     */
    public long getMaxAge() {
        // Defaults to 0 when maxAge is absent, so a missing value and "0" read the same.
        long maxAge = 0L;
        try {
            if (hasParam("maxAge")) {
                maxAge = Long.parseLong(getValueForParameter("maxAge"));
            }
        } catch (RuntimeException e) {}
        return maxAge;
    }

}
