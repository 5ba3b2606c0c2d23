/*
 * Rewrites the label each time the slider's progress changes, by touch or from code, to the value
 * followed by a space and a percent sign. For example, 40 gives "40 %". The activity passed to the
 * constructor is not kept.
 */
package com.dalnetra.launcher.activity;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Shows the battery level the slider is at as "N %".
 */
class PercentageSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final TextView percentage;

    PercentageSeekBarListener(TriggerTaskSetupActivity activity, TextView percentage) {
        this.percentage = percentage;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        percentage.setText(progress + " %");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
