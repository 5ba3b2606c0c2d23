/*
 * Only dismisses the dialog; the activity it is given is not kept, and location stays off.
 */
package com.dalnetra.launcher.activity;

import android.content.DialogInterface;

/**
 * Closes the "location is off" notice.
 */
class LocationDisabledDialogListener implements DialogInterface.OnClickListener {

    LocationDisabledDialogListener(TriggerTaskSetupActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
