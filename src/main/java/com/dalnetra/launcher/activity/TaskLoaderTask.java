package com.dalnetra.launcher.activity;

import android.os.AsyncTask;

import com.dalnetra.launcher.util.TagDatabase;

/**
 * Opens the task database in the background as the builder starts, so that the builder's later
 * reads and its save find it ready.
 */
class TaskLoaderTask extends AsyncTask<Object, Void, Void> {
    private final TagBuilderActivity activity;

    TaskLoaderTask(TagBuilderActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Object... params) {
        TagDatabase.getInstance(activity).getReadableDatabase();
        return null;
    }
}
