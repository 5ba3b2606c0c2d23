/*
 * Builds the intent for TagBuilderActivity from the setup screen. A per-type fill method adds the
 * trigger's extras, and then the task type and any preloaded name, actions and saved tag id are
 * added before the builder is started.
 */
package com.dalnetra.launcher.activity;

import android.content.Intent;
import android.view.View;

/**
 * Hands the configured trigger to the task builder; its answer comes back through
 * onActivityResult. When the fill left out the condition, its toast was the answer.
 */
class OkClickListener implements View.OnClickListener {
    private final TriggerTaskSetupActivity activity;

    OkClickListener(TriggerTaskSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, TagBuilderActivity.class);
        // Only task types 2, 3, 5 and 6 have a fill method here.
        switch (activity.taskType) {
            case 2:
                TriggerTaskSetupActivity.fillBluetoothResult(activity, intent);
                break;
            case 3:
                TriggerTaskSetupActivity.fillWifiResult(activity, intent);
                break;
            case 5:
                TriggerTaskSetupActivity.fillGeofenceResult(activity, intent);
                break;
            case 6:
                TriggerTaskSetupActivity.fillBatteryResult(activity, intent);
                break;
        }
        // Nothing is started unless a fill method put the condition extra. Types without a fill
        // method always stop here.
        if (!intent.hasExtra("com.dalnetra.launcher.EXTRA_TASK_CONDITION")) {
            return;
        }
        intent.putExtra("com.dalnetra.launcher.new_task_type", activity.taskType);
        if (activity.preloadedName != null) {
            intent.putExtra("com.dalnetra.launcher.PreloadedName", activity.preloadedName);
        }
        if (activity.preloadedActions != null) {
            intent.putExtra("com.dalnetra.launcher.preloadedActions", activity.preloadedActions);
        }
        if (activity.savedTag != null) {
            intent.putExtra("com.dalnetra.launcher.EXTRA_TAG_ID", activity.savedTag.id);
        }
        // Request code 1 is the code the activity's onActivityResult receives with the builder's
        // answer.
        activity.startActivityForResult(intent, 1);
    }
}
