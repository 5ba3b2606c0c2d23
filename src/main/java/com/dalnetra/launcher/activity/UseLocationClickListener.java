package com.dalnetra.launcher.activity;

import android.view.View;

import com.google.android.gms.location.LocationClient;

/**
 * Connects a location client; once connected, the activity asks it for a fix.
 */
class UseLocationClickListener implements View.OnClickListener {
    private final TriggerTaskSetupActivity activity;

    UseLocationClickListener(TriggerTaskSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.locationClient = new LocationClient(activity, activity, activity);
        activity.locationClient.connect();
    }
}
