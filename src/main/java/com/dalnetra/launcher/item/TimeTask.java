/*
 * Holds one scheduled task as three strings and parcels itself, so that a one-shot PendingIntent
 * can hand the task to TimeTaskService. The comma-separated day list is matched against localized
 * day-name resources to yield day numbers 1 to 7.
 */
package com.dalnetra.launcher.item;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.jwsoft.nfcactionlauncher.R;
import com.dalnetra.launcher.service.TimeTaskService;

/**
 * 定时的信息
 * */
public class TimeTask implements Parcelable {
	private String id;

	private String name;

	/**
	 * Comma-separated day names, parsed only by getDayNumbers.
	 */
	private String days;

	public TimeTask(String id, String name, String days) {
		super();
		this.id = id;
		this.name = name;
		this.days = days;
	}

	/**
	 * 返回任务名称
	 * */
	public final String getName() {
		return name;
	}

	/**
	 * 返回一周的哪一天，如果不在，返回-1 <br>
	 * 1-7 分别代表星期天到星期六
	 * */
	public final int[] getDayNumbers(Context context) {
		// Each entry must equal a resource string exactly, so "Monday,Friday" gives {2, 6} when
		// day_monday and day_friday hold those names. An entry with a stray space gives -1.
		String[] sDays = this.days.split(",");
		int[] nDays = new int[sDays.length];
		for (int i = 0; i < sDays.length; i++) {
			String day = sDays[i];
			if (context.getString(R.string.day_sunday).equals(day)) {
				nDays[i] = 1;
			} else if (context.getString(R.string.day_monday).equals(day)) {
				nDays[i] = 2;
			} else if (context.getString(R.string.day_tuesday).equals(day)) {
				nDays[i] = 3;
			} else if (context.getString(R.string.day_wednesday).equals(day)) {
				nDays[i] = 4;
			} else if (context.getString(R.string.day_thursday).equals(day)) {
				nDays[i] = 5;
			} else if (context.getString(R.string.day_friday).equals(day)) {
				nDays[i] = 6;
			} else if (context.getString(R.string.day_saturday).equals(day)) {
				nDays[i] = 7;
			} else {
				nDays[i] = -1;
			}
		}

		return nDays;
	}

	/**
	 * 返回添加的ID
	 * */
	public final String getId() {
		return id;
	}

	/**
	 * 新建一个待启动的pendingIntent
	 * */
	public final PendingIntent createPendingIntent(Context context) {
		Intent intent = new Intent(context, TimeTaskService.class);
		intent.putExtra("com.dalnetra.launcher.service.TimeTaskService.EXTRA_TASK", this);
		// The id doubles as the request code, so it must parse as an int or a
		// NumberFormatException is thrown. FLAG_ONE_SHOT lets the intent be used only once.
		return PendingIntent.getService(context,
				Integer.parseInt(this.id), intent, PendingIntent.FLAG_ONE_SHOT);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is id, name, days, and the Creator must read the fields back in that
		// same order.
		dest.writeString(this.id);
		dest.writeString(this.name);
		dest.writeString(this.days);
	}

	public static final Parcelable.Creator CREATOR = new TimeTaskCreator();

}
