/*
 * Starts the system NFC settings screen from the builder activity when the dialog button it is
 * attached to is pressed. Which button was pressed is not checked.
 */
package com.dalnetra.launcher.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * The NFC-disabled dialog's settings button: opens the NFC settings.
 */
class NfcSettingsClickListener implements DialogInterface.OnClickListener {
    private final TagBuilderActivity activity;

    NfcSettingsClickListener(TagBuilderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
    }
}
