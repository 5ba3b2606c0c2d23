package com.dalnetra.launcher.item;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Shows the task chooser's entries by name.
 */
public class TaskChooserAdapter extends ArrayAdapter<TaskChooserItem> {
    public TaskChooserAdapter(Context context, TaskChooserItem[] items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
