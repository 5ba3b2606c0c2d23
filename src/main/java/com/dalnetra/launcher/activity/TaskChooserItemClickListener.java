/*
 * Sets up task two's fragment from the chooser. Position 0 leaves importedTag null, and any later
 * position looks up the tag id by the item's name and loads that task from the database. The
 * fragment is then marked valid and changed, the chooser is closed and task two is shown.
 */
package com.dalnetra.launcher.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dalnetra.launcher.fragment.TagBuilderFragment;
import com.dalnetra.launcher.item.TaskChooserItem;
import com.dalnetra.launcher.util.TagDatabase;

/**
 * The task chooser's pick becomes task two: the first entry an empty new task, any other the
 * saved task of that name.
 */
class TaskChooserItemClickListener implements AdapterView.OnItemClickListener {
    private final TagBuilderActivity activity;

    TaskChooserItemClickListener(TagBuilderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TagBuilderFragment task = activity.taskTwoFragment;
        // Cleared first, so that picking the new-task entry drops any task imported by an earlier
        // pick.
        task.importedTag = null;
        if (position > 0) {
            long tagId = activity.getTagIdByName(((TaskChooserItem) parent.getItemAtPosition(position)).name);
            task.importedTag = TagDatabase.loadTask(
                    TagDatabase.getInstance(activity).getReadableDatabase(), String.valueOf(tagId));
        }
        task.isValid = true;
        task.hasChanges = true;
        activity.taskChooserDialog.dismiss();
        activity.showTaskTwo();
    }
}
