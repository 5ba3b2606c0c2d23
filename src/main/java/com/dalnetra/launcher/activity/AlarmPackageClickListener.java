/*
 * A tap on the row opens a list dialog of the given packages. Picking one writes its package name
 * to the preference and to the row's text, then closes the dialog. The short constructor fixes the
 * key and title for the alarm app; the long one takes any key and title.
 */
package com.dalnetra.launcher.activity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalnetra.launcher.item.DialogListItemAdapter;
import com.dalnetra.launcher.item.PackageItem;
import com.dalnetra.launcher.item.SimpleDialogFragment;
import com.jwsoft.nfcactionlauncher.R;

/** Lists the alarm apps; the one picked is stored ("" for none) and shown in the row. */
class AlarmPackageClickListener implements View.OnClickListener, AdapterView.OnItemClickListener {
	private final AppSettingsActivity	activity;
	private final PackageItem[]			packages;
	private final String				none, prefName;
	private final Context				context;
	private final TextView				text;
	private final int					title;
	/**
	 * Set by onClick and dismissed by onItemClick, so a pick can only follow a show.
	 */
	private SimpleDialogFragment		dialog;

	AlarmPackageClickListener(AppSettingsActivity activity, PackageItem[] packages, String none,
			Context context, TextView text) {
		this(activity, packages, none, context, text, "prefAlarmPackageName", R.string.pref_alarm_app);
	}

	AlarmPackageClickListener(AppSettingsActivity activity, PackageItem[] packages, String none,
			Context context, TextView text, String prefName, int title) {
		this.activity = activity;
		this.packages = packages;
		this.none = none;
		this.context = context;
		this.text = text;
		this.prefName = prefName;
		this.title = title;
	}

	@Override
	public void onClick(View view) {
		dialog = new SimpleDialogFragment(SimpleDialogFragment.TYPE_LIST);
		dialog.setTitle(context.getString(title));
		dialog.setListAdapter(new DialogListItemAdapter(context, packages));
		dialog.setOnListItemClickListener(this);
		dialog.show(activity.getSupportFragmentManager(), "dialog");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A package with a null name stands for none: it is stored as an empty string and shown
		// with the none label.
		String name = packages[position].packageName;
		AppSettingsActivity.setStringPref(context, prefName, name == null ? "" : name);
		text.setText(name == null ? none : name);
		dialog.dismiss();
	}
}
