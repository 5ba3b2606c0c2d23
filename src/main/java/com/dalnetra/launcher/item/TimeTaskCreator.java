package com.dalnetra.launcher.item;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a TimeTask back in the order writeToParcel wrote it: id, name, days.
 */
class TimeTaskCreator implements Parcelable.Creator<TimeTask> {
	public TimeTask createFromParcel(Parcel in) {
		return new TimeTask(in.readString(), in.readString(), in.readString());
	}

	public TimeTask[] newArray(int size) {
		return new TimeTask[size];
	}
}
