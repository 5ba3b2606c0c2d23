package com.jwsoft.nfcactionlauncher;

import android.app.Application;
import android.content.Context;

import com.dalnetra.launcher.activity.AppSettingsActivity;

/**
 * The app's Application: it keeps the app context so that initialize() can do the one-time
 * start-up work, loading the stored preferences into AppSettingsActivity's static copies.
 */
public class AppInitializer extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        initialize();
    }

    public static void initialize() {
        AppSettingsActivity.loadPreferences(appContext);
    }
}
