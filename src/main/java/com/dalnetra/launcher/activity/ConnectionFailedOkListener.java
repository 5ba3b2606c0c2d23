package com.dalnetra.launcher.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * The location-disabled dialog's OK button: opens the location settings; coming back, the
 * builder connects again.
 */
class ConnectionFailedOkListener implements DialogInterface.OnClickListener {
    private final TagBuilderActivity activity;

    ConnectionFailedOkListener(TagBuilderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
