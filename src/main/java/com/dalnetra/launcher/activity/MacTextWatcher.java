/*
 * After each edit, the field counts as filled when it holds any text, and the OK button is
 * re-evaluated from that flag.
 */
package com.dalnetra.launcher.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the Bluetooth MAC field.
 */
class MacTextWatcher implements TextWatcher {
    private final TriggerTaskSetupActivity activity;

    MacTextWatcher(TriggerTaskSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any character, even a partial address like "00:", sets the flag; the address format is
        // not checked here.
        activity.bluetoothDataEntered = s.length() > 0;
        TriggerTaskSetupActivity.updateOkButton(activity);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
