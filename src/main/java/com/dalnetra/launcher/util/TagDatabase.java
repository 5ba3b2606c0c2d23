/*
 * Stores tasks and geofences in one SQLite file through a per-application singleton helper. The
 * static methods take an already open database from the caller, who decides readable or writable
 * access and when to close it. saveTask writes a task row and rewrites that task's action rows
 * inside one transaction, and loadTask reads them back in the saved order. getGeofences turns
 * every stored fence row into a Geofence that never expires, and saveGeofence inserts or replaces
 * one row by its request id.
 */
package com.dalnetra.launcher.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalnetra.launcher.item.SavedAction;
import com.dalnetra.launcher.item.SavedTag;
import com.google.android.gms.location.Geofence;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved tasks: TagInfo holds each task with its trigger (type, condition, key values),
 * TagActions its actions in order, Geofences the fences registered for geofence tasks.
 */
public final class TagDatabase extends SQLiteOpenHelper {
    /**
     * Replaced when getInstance is called with a different application context; access is guarded
     * by the synchronized getInstance.
     */
    private static TagDatabase instance;
    private final Context app;

    private TagDatabase(Context app) {
        super(app, "tags.db", null, 1);
        this.app = app;
    }

    /**
     * Keeps one helper per application context. A call from another application's context replaces
     * the helper instead of returning one bound to the old context.
     */
    public static synchronized TagDatabase getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new TagDatabase(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when tags.db does not exist yet, so a schema change here reaches only
        // new databases. TagActions has no key: its rows belong to a task through TagID and are
        // ordered by Position.
        db.execSQL("CREATE TABLE TagInfo (ID INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT,"
                + " Type INTEGER, Condition TEXT, Key1 TEXT, Key2 TEXT)");
        db.execSQL("CREATE TABLE TagActions (TagID INTEGER, Position INTEGER, Code TEXT, Value TEXT)");
        db.execSQL("CREATE TABLE Geofences (RequestId TEXT PRIMARY KEY, Latitude REAL,"
                + " Longitude REAL, Radius REAL, Transition INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Stores the task with its actions and trigger, over the row its id names when there is one,
     * and returns its id.
     */
    public static long saveTask(SQLiteDatabase db, SavedTag tag, int type, String condition,
            String key1, String key2) {
        ContentValues values = new ContentValues();
        values.put("Name", tag.name);
        values.put("Type", type);
        values.put("Condition", condition);
        values.put("Key1", key1);
        values.put("Key2", key2);
        db.beginTransaction();
        try {
            long id;
            // A row is updated only when the tag carries an id and that row still exists. An id
            // that matches no row falls through to an insert. For example, id "7" with no row 7
            // gets a fresh AUTOINCREMENT id, and the returned id then differs from tag.id.
            if (SavedTag.isNonEmpty(tag.id)
                    && db.update("TagInfo", values, "ID=?", new String[] { tag.id }) > 0) {
                id = Long.parseLong(tag.id);
            } else {
                id = db.insertOrThrow("TagInfo", null, values);
            }
            // Old actions are deleted before the current list is written. This keeps Position
            // running 0..n-1 and stops removed actions from lingering.
            String[] idArg = { String.valueOf(id) };
            db.delete("TagActions", "TagID=?", idArg);
            for (int i = 0; i < tag.actions.size(); i++) {
                ContentValues action = new ContentValues();
                action.put("TagID", id);
                action.put("Position", i);
                action.put("Code", tag.actions.get(i).code);
                action.put("Value", tag.actions.get(i).value);
                db.insertOrThrow("TagActions", null, action);
            }
            // Without this call the finally block rolls the transaction back. An insertOrThrow
            // failure therefore leaves neither the task row nor its actions changed.
            db.setTransactionSuccessful();
            return id;
        } finally {
            db.endTransaction();
        }
    }

    /** The stored task with its actions, or null when no task has that id. */
    public static SavedTag loadTask(SQLiteDatabase db, String id) {
        Cursor c = db.rawQuery("SELECT ID, Name, Type, Condition, Key1, Key2 FROM TagInfo WHERE ID=?",
                new String[] { id });
        SavedTag tag = null;
        // Only the first row is read; ID is the primary key, so at most one row matches.
        if (c.moveToFirst()) {
            tag = new SavedTag(c.getString(0), c.getString(1), "", c.getInt(2), c.getString(3), null,
                    null, c.getString(4), c.getString(5));
        }
        // The task cursor is closed before the action query, so only one cursor is open at a time.
        c.close();
        if (tag != null) {
            // ORDER BY Position returns the actions in the order saveTask wrote them.
            c = db.rawQuery("SELECT Code, Value FROM TagActions WHERE TagID=? ORDER BY Position",
                    new String[] { id });
            while (c.moveToNext()) {
                tag.actions.add(new SavedAction(c.getString(0), c.getString(1)));
            }
            c.close();
        }
        return tag;
    }

    /**
     * Returns an empty list when no fence is stored. Every fence gets NEVER_EXPIRE, and the stored
     * Transition integer is passed unchanged as the transition-type mask.
     */
    public static List<Geofence> getGeofences(SQLiteDatabase db) {
        List<Geofence> fences = new ArrayList<Geofence>();
        Cursor c = db.rawQuery(
                "SELECT RequestId, Latitude, Longitude, Radius, Transition FROM Geofences", null);
        while (c.moveToNext()) {
            fences.add(new Geofence.Builder().setRequestId(c.getString(0))
                    .setCircularRegion(c.getDouble(1), c.getDouble(2), c.getFloat(3))
                    .setTransitionTypes(c.getInt(4)).setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .build());
        }
        c.close();
        return fences;
    }

    /** Stores the fence, in place of any fence with the same request id. */
    public static void saveGeofence(SQLiteDatabase db, String requestId, String latitude,
            String longitude, String radius, int transitionType) {
        ContentValues values = new ContentValues();
        values.put("RequestId", requestId);
        // Coordinates and radius arrive as text. SQLite's REAL column affinity stores numeric text
        // as numbers, which getGeofences reads back with getDouble and getFloat.
        values.put("Latitude", latitude);
        values.put("Longitude", longitude);
        values.put("Radius", radius);
        values.put("Transition", transitionType);
        // CONFLICT_REPLACE deletes any row with the same RequestId primary key, then inserts this
        // one.
        db.insertWithOnConflict("Geofences", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
