/*
 * Saves in three stages. onPreExecute reads the NFC state and snapshots the fragments on the UI
 * thread. doInBackground writes one row per task to the database. onPostExecute shows the NFC
 * dialog, registers the geofence or finishes the builder. The nfcOff flag and the two snapshots
 * are the state these stages share.
 */
package com.dalnetra.launcher.activity;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.nfc.NfcAdapter;
import android.os.AsyncTask;

import com.dalnetra.launcher.item.SavedTag;
import com.dalnetra.launcher.util.TagDatabase;

/**
 * Stores the builder's task (and task two when it is valid) with its trigger, then closes the
 * builder; a geofence task first registers its fence. An NFC task waits until NFC is on.
 */
class SaveTagTask extends AsyncTask<Void, Void, Long> {
    private static final int TYPE_NFC = 1;
    private static final int TYPE_GEOFENCE = 5;

    private final TagBuilderActivity activity;
    private final Context context;
    private boolean nfcOff;
    private SavedTag taskOne;
    private SavedTag taskTwo;

    SaveTagTask(TagBuilderActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        NfcAdapter nfc = NfcAdapter.getDefaultAdapter(context);
        // Only an NFC-type task on a device whose NFC adapter exists but is switched off counts
        // here. With no adapter at all, the save goes ahead.
        nfcOff = activity.taskType == TYPE_NFC && nfc != null && !nfc.isEnabled();
        taskOne = activity.taskOneFragment.saveState();
        if (activity.taskTwoFragment != null && activity.taskTwoFragment.isValid) {
            taskTwo = activity.taskTwoFragment.saveState();
        }
    }

    @Override
    protected Long doInBackground(Void... params) {
        if (nfcOff) {
            // A null id is what onPostExecute takes as the NFC-off signal.
            return null;
        }
        SQLiteDatabase db = TagDatabase.getInstance(context).getWritableDatabase();
        long id = TagDatabase.saveTask(db, taskOne, activity.taskType, activity.taskCondition,
                activity.key1Value, activity.key2Value);
        if (taskTwo != null) {
            TagDatabase.saveTask(db, taskTwo, activity.taskType, activity.taskCondition,
                    activity.key1Value, activity.key2Value);
        }
        // Only task one's id is returned, and a geofence task uses it as its request id.
        return id;
    }

    @Override
    protected void onPostExecute(Long id) {
        if (id == null) {
            activity.showNfcDisabledDialog();
        } else if (activity.taskType == TYPE_GEOFENCE) {
            // onAddGeofencesResult closes the builder once the fence is in.
            if (activity.locationConnected) {
                activity.addGeofence(String.valueOf(id));
            } else {
                // Without a location connection, the id is kept on the activity with the pending
                // flag set instead of adding the fence now.
                activity.pendingGeofenceAdd = true;
                activity.pendingRequestId = String.valueOf(id);
            }
        } else {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
