package com.dalnetra.launcher.item;

import com.jwsoft.nfcactionlauncher.R;

/**
 * The setup layout of each trigger task type: 2 Bluetooth, 3 Wi-Fi, 5 geofence, 6 battery.
 */
public final class TaskLayouts {
    private TaskLayouts() {
    }

    public static int getLayoutId(int type) {
        switch (type) {
            case 2:
                return R.layout.task_bluetooth;
            case 3:
                return R.layout.task_wifi;
            case 5:
                return R.layout.task_geofence;
            case 6:
                return R.layout.task_battery;
            default:
                return R.layout.tag_empty;
        }
    }
}
