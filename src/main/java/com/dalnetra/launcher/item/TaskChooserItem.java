package com.dalnetra.launcher.item;

import android.content.Context;

/**
 * One entry of the builder's task chooser: "new task" or a saved task's name.
 */
public class TaskChooserItem {
    public final String name;

    public TaskChooserItem(Context context, String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
