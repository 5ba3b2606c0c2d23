package com.dalnetra.launcher.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the Bluetooth name or Wi-Fi SSID field; the MAC, Bluetooth's other field, has its own
 * flag, so OK is on while either field holds text.
 */
class NameTextWatcher implements TextWatcher {
    private final TriggerTaskSetupActivity activity;

    NameTextWatcher(TriggerTaskSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.wifiDataEntered = s.length() > 0;
        TriggerTaskSetupActivity.updateOkButton(activity);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
