package com.telbero.android.lib.model.commands;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Always builds a base SGCommand from the parcel, with no required fields of its own, as the base
 * addRequiredFields throws.
 */
final class SGCommandCreator implements Parcelable.Creator<SGCommand> {
	@Override
	public final SGCommand createFromParcel(Parcel parcel) {
		return new SGCommand(parcel) {
			@Override
			public void addRequiredFields() {
			}
		};
	}

	@Override
	public final SGCommand[] newArray(int size) {
		return new SGCommand[size];
	}
}
