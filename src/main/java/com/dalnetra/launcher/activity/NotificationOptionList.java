/*
 * Builds the four notification option labels from string resources in the order bar, toast, both,
 * none. NotificationOptionClickListener decodes that index order into its notification and toast
 * flags, so reordering these entries changes which settings a pick stores.
 */
package com.dalnetra.launcher.activity;

import com.dalnetra.launcher.item.DialogOptionItem;
import com.jwsoft.nfcactionlauncher.R;

import java.util.ArrayList;

/** The notification choices, in the order NotificationOptionClickListener reads them. */
class NotificationOptionList extends ArrayList<DialogOptionItem> {
	NotificationOptionList(AppSettingsActivity activity) {
		add(new DialogOptionItem(activity.getString(R.string.layoutPreferencesNotificationsSubBar)));
		add(new DialogOptionItem(activity.getString(R.string.layoutPreferencesNotificationsSubToast)));
		add(new DialogOptionItem(activity.getString(R.string.layoutPreferencesNotificationsSubBoth)));
		add(new DialogOptionItem(activity.getString(R.string.layoutPreferencesNotificationsSubNone)));
	}
}
