/*
 * Calls moveToLocation with a null position after every edit of the radius field, including edits
 * that leave it empty. beforeTextChanged and onTextChanged are left empty because only the final
 * text is used.
 */
package com.dalnetra.launcher.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Redraws the fence circle at the selected position when the radius changes.
 */
class RadiusTextWatcher implements TextWatcher {
    private final TriggerTaskSetupActivity activity;

    RadiusTextWatcher(TriggerTaskSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        TriggerTaskSetupActivity.moveToLocation(activity, null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
