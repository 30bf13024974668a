/*
 * Lets an HttpCookie be stored through Java serialization by writing its attributes by hand. The
 * custom writeObject writes the attributes one at a time, and readObject builds a new HttpCookie
 * from them in the same order. The httpOnly flag is read and set through reflection, using the two
 * private helpers.
 */
package com.telbero.android.lib.core.cookie;

import android.util.Log;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.net.HttpCookie;

public class SICookie2 implements Serializable {
	/**
	 * Kept fixed so that streams written earlier still match this class when they are read back.
	 */
	private static final long serialVersionUID = 2532101328282342578L;
	private HttpCookie httpCookie;
	private String TAG = getClass().getSimpleName();
	public SICookie2(HttpCookie httpCookie) {
		this.httpCookie = httpCookie;
	}
	
	public HttpCookie getCookie(){
		return httpCookie;
	}

	 /**
	  * Looks up a declared field named httpOnly on the cookie's runtime class. Any failure, such
	  * as a missing field or a denied access, is logged and yields false.
	  */
	 private boolean getHttpOnly() {
	     boolean retval = false;
	     try {
	         Field httpOnly = httpCookie.getClass().getDeclaredField("httpOnly");
	         httpOnly.setAccessible(true);
	         retval = (Boolean) httpOnly.get(httpCookie);
	     } catch (Exception e) {
		 Log.w(TAG, e);
	     }
	     return retval;
	 }

	 /**
	  * Sets the same reflected field. On any failure it logs, and the cookie keeps its current
	  * flag.
	  */
	 private void setHttpOnly(boolean httpOnly) {
	     try {	
	         Field httpOnlyField = httpCookie.getClass().getDeclaredField("httpOnly");
	         httpOnlyField.setAccessible(true);
	         httpOnlyField.set(httpCookie, httpOnly);
	     } catch (Exception e) {
		 Log.w(TAG, e);
	     }
	 }
	 
	 /**
	  * Writes twelve values in a fixed sequence of objects, booleans, a long and an int.
	  * readObject must read the same types in the same order, or every stored cookie decodes
	  * wrongly.
	  */
	 private void writeObject(ObjectOutputStream out) throws IOException  {
		 	out.writeObject(httpCookie.getName());
		 	out.writeObject(httpCookie.getValue());	
		 	out.writeObject(httpCookie.getComment());
		 	out.writeObject(httpCookie.getCommentURL());
		 	out.writeBoolean(httpCookie.getDiscard());
		 	out.writeObject(httpCookie.getDomain());
		 	out.writeLong(httpCookie.getMaxAge());
		 	out.writeObject(httpCookie.getPath());
		 	out.writeObject(httpCookie.getPortlist());
		 	out.writeBoolean(httpCookie.getSecure());
		 	out.writeInt(httpCookie.getVersion());
		    out.writeBoolean(getHttpOnly());
	 }

	 /**
	  * The name can only be given through the HttpCookie constructor, so name and value are read
	  * first. The remaining attributes are then applied in write order.
	  */
	 private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		 String name = (String)in.readObject();
		 String value = (String)in.readObject();
		 httpCookie = new HttpCookie(name, value);
		 httpCookie.setComment((String)in.readObject());
		 httpCookie.setCommentURL((String)in.readObject());
		 httpCookie.setDiscard(in.readBoolean());
		 httpCookie.setDomain((String)in.readObject());
		 httpCookie.setMaxAge(in.readLong());
		 httpCookie.setPath((String)in.readObject());
		 httpCookie.setPortlist((String)in.readObject());
		 httpCookie.setSecure(in.readBoolean());
		 httpCookie.setVersion(in.readInt());
		 setHttpOnly(in.readBoolean());
	 }
}
