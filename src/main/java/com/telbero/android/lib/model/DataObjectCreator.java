/*
 * Rebuilds SGDataObject instances from a Parcel through their protected Parcel constructor and
 * makes typed arrays of them for Android parceling.
 */
package com.telbero.android.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

final class DataObjectCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(final Parcel parcel) {
		return new SGDataObject(parcel);
	}

	@Override
	public final Object[] newArray(final int size) {
		return new SGDataObject[size];
	}
}
