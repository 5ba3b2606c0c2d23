/*
 * Runs the editor for one task, or two tasks when the type is TYPE_NFC, each shown as a
 * TagBuilderFragment page in a ViewPager. On a fresh start the launching intent's extras decide
 * what each page loads. Add and write requests, and results from child screens, go to the page
 * they belong to, and SaveTagTask does the saving. For TYPE_GEOFENCE, onResume connects a
 * LocationClient that addGeofence needs. addGeofence builds a fence from key1Value ("lat,lng") and
 * key2Value (radius), merges it with the stored fences and registers them, and
 * onAddGeofencesResult stores the fence and closes the screen. onBackPressed checks both pages for
 * unsaved changes before leaving.
 */
package com.dalnetra.launcher.activity;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.Geofence.Builder;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationClient.OnAddGeofencesResultListener;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationStatusCodes;
import com.jwsoft.nfcactionlauncher.R;
import com.dalnetra.launcher.fragment.TagBuilderFragment;
import com.dalnetra.launcher.item.SavedTag;
import com.dalnetra.launcher.item.SimpleDialogFragment;
import com.dalnetra.launcher.item.TaskChooserAdapter;
import com.dalnetra.launcher.item.TaskChooserItem;
import com.dalnetra.launcher.service.GeofenceService;
import com.dalnetra.launcher.util.AnalyticsUtil;
import com.dalnetra.launcher.util.Logger;
import com.dalnetra.launcher.util.ScreenUtil;
import com.dalnetra.launcher.util.TagDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own LocationClient callback target and geofence result listener, so
 * connection events and add results all arrive on the methods at the bottom of this class.
 */
public class TagBuilderActivity extends SherlockFragmentActivity implements
        ConnectionCallbacks, OnConnectionFailedListener,
        OnAddGeofencesResultListener, LocationListener {

    // Tag types
    private static final int TYPE_NFC = 1;
    private static final int TYPE_BLUETOOTH = 2;
    private static final int TYPE_WIFI = 3;
    private static final int TYPE_NFC_DUAL = 4;
    /**
     * TYPE_GEOFENCE is the only type that makes onResume connect a LocationClient, and TYPE_NFC is
     * the only type that gets a second task page.
     */
    private static final int TYPE_GEOFENCE = 5;

    /**
     * Task numbers are 1-based. They travel in EXTRA_FRAGMENT_NUM, and getTaskFragment subtracts
     * one to get the zero-based pager position.
     */
    private static final int TASK_ONE = 1;
    private static final int TASK_TWO = 2;

    /**
     * The prefix plus a zero-based page index is the fragment tag that getTaskFragment and the
     * default menu branch look up in the FragmentManager. It follows the format the support
     * FragmentPagerAdapter uses to tag its pages.
     */
    private static final String fragmentPrefix = "android:switcher:"
            + R.id.pager + ":";

    private TabPagerAdapter pagerAdapter;
    private PagerTabStrip tabStrip;

    private ActionBar actionBar;
    private Context activityContext;

    /**
     * Created and shown by convertProfileClicked; taskChooserListener handles its item clicks.
     */
    SimpleDialogFragment taskChooserDialog;

    /**
     * These argument bundles are filled only on a fresh start. On recreation the fragments keep
     * the arguments they were given the first time.
     */
    private Bundle taskOneArgs;
    private Bundle taskTwoArgs;

    // View Pager for dual-tag
    ViewPager viewPager;
    /**
     * taskTwoFragment stays null for every type except TYPE_NFC, and after the default menu branch
     * clears it. That is why the methods below null-check it before use.
     */
    TagBuilderFragment taskOneFragment;
    TagBuilderFragment taskTwoFragment;

    // Geofence parameters
    String taskCondition;
    /**
     * key1Value holds "latitude,longitude" and key2Value the radius as text, as addGeofence splits
     * and parses them. taskCondition "e" selects an enter transition, and any other value selects
     * exit.
     */
    String key1Value;
    String key2Value;

    /**
     * Receives the "Start New Task" and "Saved New Task" events for new tags; queued events are
     * flushed in onStop.
     */
    private com.mixpanel.android.mpmetrics.MixpanelAPI analytics;

    // State
    int taskType = TYPE_NFC;
    /**
     * When set, showTaskTwo switches the pager to the second page. onCreate sets it to true before
     * setupPager, so it ends up true whatever the screen size.
     */
    boolean compactLayout;
    /**
     * Set in onConnected once the LocationClient is ready.
     */
    boolean locationConnected = false;

    private int screenWidth;
    private int screenHeight;

    /**
     * True only when the intent carries EXTRA_TAG_IS_NEW set to true; a missing extra means an
     * existing tag is being edited. It gates the new-task analytics events and the first-run help
     * screen.
     */
    private boolean isNewTag = true;
    /**
     * Only ever ORed with the pages' hasChanges in onBackPressed, so once true it stays true for
     * the life of the activity.
     */
    private boolean hasUnsavedChanges;
    private boolean helpShown = false;

    private LocationClient locationClient;
    /**
     * addGeofence stores these values so that onAddGeofencesResult, which runs later and
     * asynchronously, can write the same fence to the database.
     */
    private String latitude;
    private String longitude;
    private String geofenceRadius;
    private String geofenceRequestId;
    private int transitionType;

    /**
     * When set, onConnected calls addGeofence(pendingRequestId), so the add waits until the client
     * is connected.
     */
    boolean pendingGeofenceAdd = false;
    String pendingRequestId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_builder);

        activityContext = this;

        actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.app_name);

        screenWidth = ScreenUtil.getScreenWidth(this);
        screenHeight = ScreenUtil.getScreenHeight(this);
        // For example, a 1080x1920 screen has a height above 1200, so this gives false.
        compactLayout = screenHeight <= 1200 && screenWidth <= 1200;

        analytics = com.mixpanel.android.mpmetrics.MixpanelAPI.getInstance(this, "3e7ff966d56be7a3dfe1b4efd65a8916");

        // Check if we are creating a new tag or editing an old one
        Intent i = getIntent();
        // If the extra is present but cannot be read as a boolean, getBooleanExtra falls back to
        // true.
        if (i.hasExtra("com.dalnetra.launcher.EXTRA_TAG_IS_NEW"))
            isNewTag = i.getBooleanExtra(
                    "com.dalnetra.launcher.EXTRA_TAG_IS_NEW", true);
        else
            isNewTag = false;

        // On a fresh start the setup comes from the launching intent. On recreation the type is
        // read here, as onRestoreInstanceState runs only after onCreate, the other fields come
        // from onRestoreInstanceState, and the fragments come back from the FragmentManager
        // instead of being rebuilt.
        if (savedInstanceState == null) {
            // An intent without a type opens the NFC editor with two task pages.
            taskType = i.getIntExtra("com.dalnetra.launcher.new_task_type",
                    TYPE_NFC);
            taskCondition = i.getStringExtra("com.dalnetra.launcher.EXTRA_TASK_CONDITION");
            key1Value = i.getStringExtra("com.dalnetra.launcher.EXTRA_KEY_1_VALUE");
            key2Value = i.getStringExtra("com.dalnetra.launcher.EXTRA_KEY_2_VALUE");

            // JSONObject.put declares JSONException; catching it here keeps an analytics failure
            // from stopping onCreate.
            try {
                if (isNewTag) {
                    analytics.track("Start New Task", new org.json.JSONObject().put("task_type", taskTypeName(taskType)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only the first source found loads task one, checked in this order: an existing tag
            // ID, then an imported tag, then a reused saved tag, then a preloaded name. The
            // imported tag and the reused tag go under the same "ImportedTag" key, so the fragment
            // treats them the same way.
            taskOneFragment = getTaskFragment(TASK_ONE);
            taskOneArgs = new Bundle();

            if (getIntent().hasExtra("com.dalnetra.launcher.EXTRA_TAG_ID"))
                taskOneArgs.putString("com.dalnetra.launcher.EXTRA_TAG_ID",
                        getIntent().getStringExtra(
                                "com.dalnetra.launcher.EXTRA_TAG_ID"));
            else if (getIntent().hasExtra(
                    "com.dalnetra.launcher.ImportedTagOne"))
                taskOneArgs
                        .putParcelable(
                                "com.dalnetra.launcher.ImportedTag",
                                getIntent()
                                        .getParcelableExtra(
                                                "com.dalnetra.launcher.ImportedTagOne"));
            else if (getIntent().hasExtra(
                    "com.dalnetra.launcher.SavedTagReuse"))
                taskOneArgs
                        .putParcelable(
                                "com.dalnetra.launcher.ImportedTag",
                                getIntent()
                                        .getParcelableExtra(
                                                "com.dalnetra.launcher.SavedTagReuse"));
            else if (getIntent().hasExtra(
                    "com.dalnetra.launcher.PreloadedName"))
                taskOneArgs
                        .putString(
                                "com.dalnetra.launcher.PreloadedName",
                                getIntent()
                                        .getStringExtra(
                                                "com.dalnetra.launcher.PreloadedName"));
            // Preloaded actions are added on top of whichever source was chosen above; a null
            // array is left out rather than stored.
            if (getIntent().hasExtra("com.dalnetra.launcher.preloadedActions")) {
                Parcelable[] parcels = getIntent().getParcelableArrayExtra(
                        "com.dalnetra.launcher.preloadedActions");
                if (parcels != null) {
                    taskOneArgs.putParcelableArray(
                            "com.dalnetra.launcher.preloadedActions", parcels);
                }
            }
            // Task one is always valid. Task two is valid only when it has a source, which decides
            // whether addAction and writeTag take it into account.
            taskOneArgs.putBoolean("com.dalnetra.launcher.EXTRA_IS_VALID", true);
            taskOneArgs.putInt("com.dalnetra.launcher.EXTRA_FRAGMENT_NUM", TASK_ONE);
            taskOneFragment.setArguments(taskOneArgs);

            if (taskType == TYPE_NFC) {
                taskTwoFragment = getTaskFragment(TASK_TWO);
                taskTwoArgs = new Bundle();
                if (getIntent().hasExtra(
                        "com.dalnetra.launcher.EXTRA_TAG_TWO_ID")) {
                    taskTwoArgs.putString(
                            "com.dalnetra.launcher.EXTRA_TAG_TWO_ID",
                            getIntent().getStringExtra(
                                    "com.dalnetra.launcher.EXTRA_TAG_TWO_ID"));
                    taskTwoArgs.putString(
                            "com.dalnetra.launcher.EXTRA_TAG_TWO_NAME",
                            getIntent()
                                    .getStringExtra(
                                            "com.dalnetra.launcher.EXTRA_TAG_TWO_NAME"));
                    taskTwoArgs.putBoolean(
                            "com.dalnetra.launcher.EXTRA_IS_VALID", true);
                } else if (getIntent().hasExtra(
                        "com.dalnetra.launcher.ImportedTagTwo")) {
                    // The imported second tag is set directly on the fragment's field instead of
                    // going into its arguments.
                    taskTwoFragment.importedTag = (SavedTag) getIntent()
                            .getParcelableExtra(
                                    "com.dalnetra.launcher.ImportedTagTwo");
                    taskTwoArgs.putBoolean(
                            "com.dalnetra.launcher.EXTRA_IS_VALID", true);
                } else {
                    // With no second source the second page starts invalid; addAction then ignores
                    // it and writeTag does not check its name.
                    taskTwoArgs.putBoolean(
                            "com.dalnetra.launcher.EXTRA_IS_VALID", false);
                }
                taskTwoArgs.putInt("com.dalnetra.launcher.EXTRA_FRAGMENT_NUM",
                        TASK_TWO);
                taskTwoFragment.setArguments(taskTwoArgs);
                // preloadTask starts only on a fresh NFC start. An AsyncTask instance can run only
                // once, and this branch runs at most once per activity instance.
                preloadTask.execute();
            }
        } else {
            taskType = savedInstanceState.getInt("task_type", TYPE_NFC);
            taskOneFragment = getTaskFragment(TASK_ONE);
            if (taskType == TYPE_NFC) {
                taskTwoFragment = getTaskFragment(TASK_TWO);
            }
        }

        // Forced to true after the size check above, so showTaskTwo always moves to page 1.
        compactLayout = true;
        setupPager();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only geofence tasks need location services, so other types never create a client.
        if (taskType == TYPE_GEOFENCE) {
            // The client of an earlier resume is released before it is replaced.
            if (locationClient != null) {
                locationClient.disconnect();
            }
            // Create the LocationClient. This will be used for geofencing
            locationClient = new LocationClient(this /* context */, this /* connectionCallbacks */,
                    this /* onConnectionFailedListener */);
            // connect() returns at once; the outcome arrives later in onConnected or
            // onConnectionFailed.
            locationClient.connect();
        }
    }

    @Override
    public void onDestroy() {
        // The client is released here as well as before each reconnect in onResume.
        if (locationClient != null) {
            locationClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Calls the default back handling, skipping the unsaved changes check
     */
    void superOnBackPressed() {
        // Skips this class's onBackPressed override and its unsaved-changes dialog, so the
        // activity closes directly.
        super.onBackPressed();
    }

    /**
     * Tells the user that NFC is disabled and offers to open the settings
     */
    void showNfcDisabledDialog() {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.nfcDisabledMessage))
                .setPositiveButton(getString(R.string.dialogSettings),
                        new NfcSettingsClickListener(this))
                .setNegativeButton(getString(R.string.dialogCancel), null).show();
    }

    /**
     * Set up pager adapter and view pager for portrait mode and dual-tag
     */
    private void setupPager() {
        // Tabs are added in order, so task one is position 0 and task two position 1.
        // onActivityResult and addAction rely on this when they read getCurrentItem.
        viewPager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), this, viewPager);
        pagerAdapter.addTab(getSupportActionBar().newTab().setText(
                getString(R.string.task_1)), taskOneFragment,
                getString(R.string.task_1));
        if (taskType == TYPE_NFC) {
            // If no second fragment exists yet, an invalid placeholder keeps the two-page layout.
            if (taskTwoFragment == null) {
                taskTwoFragment = new TagBuilderFragment();
                taskTwoFragment.isValid = false;
            }
            pagerAdapter.addTab(getSupportActionBar().newTab().setText(
                    getString(R.string.task_2)), taskTwoFragment,
                    getString(R.string.task_2));
        } else {
            // Single-task types show no tabs, so tab navigation is switched off.
            getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        }
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Methods to handle fragment retention on orientation changes
     */
    private TagBuilderFragment getTaskFragment(int fragNum) {
        FragmentManager fm = getSupportFragmentManager();
        // For example, fragNum 1 gives the prefix followed by "0", the tag of page 0.
        String tag = fragmentPrefix + (fragNum - 1);
        TagBuilderFragment fragment = (TagBuilderFragment) fm
                .findFragmentByTag(tag);
        // A fragment kept by the FragmentManager across recreation is reused; otherwise a fresh
        // one is made. Either way fragmentNum is set on it.
        if (fragment == null) {
            fragment = new TagBuilderFragment();
        }
        fragment.fragmentNum = fragNum;
        return fragment;
    }

    /**
     * Handles results from the builder intro screen and from the action,
     * tag view and edit action screens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("in OAR " + requestCode + ", " + resultCode);

        // Buttons clicked on the builder intro screen
        if (requestCode == 3) {
            switch (resultCode) {
                case TagBuilderIntroActivity.RESULT_ADD_ACTION:
                    Logger.info("Caught ADD clicked");
                    addAction();
                    break;
                case TagBuilderIntroActivity.RESULT_WRITE_TAG:
                    Logger.info("Caught WRITE clicked");
                    writeTag();
                    break;
                case TagBuilderIntroActivity.RESULT_NONE:
                    Logger.info("Caught BACK pressed");
                    onBackPressed();
                    break;
            }
        }

        // Check the result
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // Request 1 appends the returned actions to a task.
                ArrayList returnActions = data
                        .getParcelableArrayListExtra("actions");
                int fragmentNum = data
                        .getIntExtra(
                                "com.dalnetra.launcher.EXTRA_FRAGMENT_NUM",
                                0);

                Logger.debug("Got back num " + fragmentNum);
                // A positive fragment number picks the task directly. With 0 (no extra),
                // viewPager.getCurrentItem() decides: 0 sends the actions to task one and 1 sends them to task
                // two.
                if (fragmentNum > 0) {
                    if (fragmentNum == TASK_ONE) {
                        if (taskOneFragment != null) {
                            Logger.debug("Adding to Task 1 fragment");
                            taskOneFragment.addActions(returnActions);
                        }
                    } else if (fragmentNum == TASK_TWO) {
                        if (taskTwoFragment != null) {
                            Logger.debug("Adding to Task 2 fragment");
                            taskTwoFragment.addActions(returnActions);
                        }
                    }
                } else {
                    if (viewPager.getCurrentItem() == 0) {
                        if (taskOneFragment != null) {
                            taskOneFragment.addActions(returnActions);
                        }
                    } else if (viewPager.getCurrentItem() == 1) {
                        if (taskTwoFragment != null) {
                            taskTwoFragment.addActions(returnActions);
                        }
                    }
                }
            } else if (requestCode == 2) {
                if (data != null) {
                    if (data.getBooleanExtra(
                            "com.dalnetra.launcher.doExit", false)) {
                        Intent i = new Intent();
                        i.putExtra("com.dalnetra.launcher.doExit",
                                true);
                        if (data.getBooleanExtra(
                                "com.dalnetra.launcher.loadFragmentExtra",
                                false)) {
                            i.putExtra(
                                    "com.dalnetra.launcher.loadFragmentExtra",
                                    true);
                        }
                        setResult(RESULT_OK, i);
                        finish();

                    }
                }
            }
            else if (requestCode == 4) {
                int num = data.getIntExtra(
                        "com.dalnetra.launcher.EXTRA_FRAGMENT_NUM", 0);
                ArrayList returnActions = data
                        .getParcelableArrayListExtra("actions");
                if (num == TASK_ONE) {
                    if (taskOneFragment != null) {
                        Logger.debug("Adding to Task 1 fragment");
                        taskOneFragment.clearActions();
                        taskOneFragment.addActions(returnActions);
                    }
                } else if (num == TASK_TWO) {
                    if (taskTwoFragment != null) {
                        Logger.debug("Adding to Task 2 fragment");
                        taskTwoFragment.clearActions();
                        taskTwoFragment.addActions(returnActions);
                    }
                }
            }
            else {
                // The support FragmentActivity puts the fragment index in the upper 16 bits of
                // request codes started from fragments; here it is only logged.
                Logger.debug("fragment index is " + (requestCode >> 16));
            }
        }
    }

    /**
     * Refreshes the second task and switches the pager to it
     */
    void showTaskTwo() {
        // Assumes a second task page exists, as it does for TYPE_NFC.
        taskTwoFragment.refresh();
        if (compactLayout) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Restore the instance state variables from the bundle
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        taskType = savedInstanceState.getInt("task_type",
                TYPE_NFC);
        // Missing keys come back as null, matching the null checks in onSaveInstanceState.
        taskCondition = savedInstanceState.getString("task_condition");
        key1Value = savedInstanceState.getString("key_1_value");
        key2Value = savedInstanceState.getString("key_2_value");
    }

    /**
     * Store all of the instance state variables in the bundle
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("STATIC_DATA", "1234");
        outState.putInt("task_type", taskType);
        // Null values are left out, and onRestoreInstanceState then reads them back as null.
        if (taskCondition != null)
            outState.putString("task_condition", taskCondition);
        if (key1Value != null)
            outState.putString("key_1_value", key1Value);
        if (key2Value != null)
            outState.putString("key_2_value", key2Value);

        // Each page's saved state and validity go into the bundle under a per-task key.
        if (taskOneFragment != null) {
            outState.putParcelable(
                    "Task1Fragment",
                    taskOneFragment
                            .saveState());
            outState.putBoolean("Task1IsValid", taskOneFragment.isValid);
        }
        if (taskTwoFragment != null) {
            outState.putParcelable(
                    "Task2Fragment",
                    taskTwoFragment
                            .saveState());
            outState.putBoolean("Task2IsValid", taskTwoFragment.isValid);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (AnalyticsUtil.isTrackingEnabled(this)) {
            EasyTracker.getInstance().setContext(this);
            EasyTracker.getInstance().activityStart(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Sends queued analytics events whenever the activity leaves the foreground.
        analytics.flush();
        if (AnalyticsUtil.isTrackingEnabled(this)) {
            EasyTracker.getInstance().activityStop(this);
        }
    }

    /**
     * Override on prepare to launch the builder intro activity on first run
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The preference is cleared before the intro is launched. This menu callback can run many
        // times, and clearing first means the intro opens once across launches, only for new tags.
        if (!helpShown) {
            if (isNewTag) {
                if (AppSettingsActivity.getBooleanPref(this,
                        "prefShowBuilderHelp", true)) {
                    AppSettingsActivity.setBooleanPref(
                            this,
                            "prefShowBuilderHelp",
                            false);
                    Intent i = new Intent(this, TagBuilderIntroActivity.class);
                    // Request code 3 sends the intro's button result back to onActivityResult.
                    startActivityForResult(i, 3);
                }
            }
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.menu_tag_builder_icons_only, menu);
        return true;
    }

    /**
     * Handle action button clicks; any other item rebuilds the pager with
     * only the first task
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.write_tag:
                writeTag();
                return true;
            case R.id.add_action:
                addAction();
                return true;
            default:
                if (taskTwoFragment == null) {
                    taskTwoFragment = (TagBuilderFragment) getSupportFragmentManager()
                            .findFragmentByTag(fragmentPrefix + 1);
                }
                // Clearing the second task drops its page from the rebuilt adapter, and the tab
                // strip below is hidden. After this, onBackPressed, addAction and writeTag ignore
                // task two.
                taskTwoFragment = null;
                pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), this, viewPager);
                pagerAdapter.addTab(getSupportActionBar().newTab()
                        .setText(getString(R.string.task_1)), taskOneFragment,
                        getString(R.string.task_1));
                viewPager = (ViewPager) findViewById(R.id.pager);
                viewPager.setAdapter(pagerAdapter);
                tabStrip = (PagerTabStrip) findViewById(R.id.titles);
                tabStrip.requestLayout();
                if (taskTwoFragment == null)
                    tabStrip.setVisibility(View.GONE);
                else
                    tabStrip.setVisibility(View.VISIBLE);
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        if (taskOneFragment != null) {
            // The non-short-circuit OR folds in each page's hasChanges; a true from either page
            // keeps the dialog showing on later presses.
            hasUnsavedChanges = hasUnsavedChanges | taskOneFragment.hasChanges;
        }
        if (taskTwoFragment != null) {
            hasUnsavedChanges = hasUnsavedChanges | taskTwoFragment.hasChanges;
        }

        if (!hasUnsavedChanges) {
            setResult(RESULT_OK);
            finish();
        } else {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.tag_unsaved_changes)
                    .setPositiveButton(R.string.discard_changes,
                            new DiscardChangesListener(this))
                    .setNegativeButton(android.R.string.cancel, null).show();
        }
    }

    private void addAction() {
        // Page 0 is task one. Any other page goes to task two, and only when task two is valid.
        if (viewPager.getCurrentItem() == 0) {
            if (taskOneFragment != null) {
                taskOneFragment.addAction();
            }
        } else {
            if (taskTwoFragment != null) {
                if (taskTwoFragment.isValid) {
                    taskTwoFragment.addAction();
                }
            }
        }
    }

    private void writeTag() {
        // An empty name on task one, or on a valid second task of an NFC tag, stops the save with
        // a toast. Otherwise SaveTagTask runs in the background.
        if (taskOneFragment != null
                && taskOneFragment.getName().length() <= 0) {
            Toast.makeText(this, R.string.builderInvalidName,
                    Toast.LENGTH_SHORT).show();
        } else if ((taskType == TYPE_NFC) && (taskTwoFragment != null)
                && (taskTwoFragment.isValid)
                && taskTwoFragment.getName().length() <= 0) {
            Toast.makeText(this, R.string.builderInvalidName,
                    Toast.LENGTH_SHORT).show();
        } else {
            try {
                if (isNewTag) {
                    analytics.track("Saved New Task", new org.json.JSONObject().put("task_type", taskTypeName(taskType)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            new SaveTagTask(this, this).execute();
        }
    }

    private static String taskTypeName(int taskType) {
        // Both NFC constants map to "NFC". TYPE_GEOFENCE (5) and any unknown value also fall
        // through to the default "NFC".
        switch (taskType) {
            case TYPE_NFC:
            case TYPE_NFC_DUAL:
                return "NFC";
            case TYPE_BLUETOOTH:
                return "Bluetooth";
            case TYPE_WIFI:
                return "Wifi";
            default:
                return "NFC";
        }
    }

    /**
     * Send a geofence add request to the location client
     *
     * @param requestId The unique ID for this geofence request
     */
    public final void addGeofence(final String requestId) {

        // Create the geofence.
        Builder b = new Geofence.Builder();
        // Example: key1Value "40.7,-74.0" gives latitude "40.7" and longitude "-74.0", and
        // key2Value "100" gives a 100 radius. A null value, a missing comma or text that isn't a
        // number throws here.
        String[] latLng = key1Value.split(",");
        float radius = Float.parseFloat(key2Value);
        Logger.info("Setting radius to " + radius);
        latitude = latLng[0];
        longitude = latLng[1];
        geofenceRadius = key2Value;
        // Kept in fields because onAddGeofencesResult stores these exact values once the
        // asynchronous add reports back.
        geofenceRequestId = requestId;

        Logger.debug("TaskCondition = " + taskCondition);
        // Only the exact string "e" gives an enter fence; null and every other value give an exit
        // fence.
        if ("e".equals(taskCondition))
            transitionType = Geofence.GEOFENCE_TRANSITION_ENTER;
        else
            transitionType = Geofence.GEOFENCE_TRANSITION_EXIT;

        Logger.info("Adding new Geofence for " + latitude + "," + longitude + " : " +
                geofenceRadius + " m one " + transitionType);
        // The fence never expires, so it stays registered until it is removed.
        b.setCircularRegion(Double.parseDouble(latLng[0]),
                Double.parseDouble(latLng[1]),
                radius).setExpirationDuration(
                Geofence.NEVER_EXPIRE).setRequestId(requestId)
                .setTransitionTypes(transitionType);
        Geofence geofence = b.build();

        // Get current fence list from the database
        List<Geofence> fenceList = TagDatabase.getGeofences(TagDatabase.getInstance(this).getReadableDatabase());

        // Check if fence being added exists, if so replace it
        for (int i = 0; i < fenceList.size(); i++) {
            if (fenceList.get(i).getRequestId().equals(geofence.getRequestId())) {
                Logger.info("Fence exists, removing");
                fenceList.remove(i);
            }
        }
        // Add the new fence
        fenceList.add(geofence);

        Logger.info("Fences contains " + fenceList.size());

        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse the same PendingIntent,
        // and GeofenceService receives the transitions of all registered fences.
        Intent intent = new Intent(this, GeofenceService.class);
        PendingIntent pendingIntent = PendingIntent.getService(
                this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Needs a connected client; the outcome arrives in onAddGeofencesResult with this activity
        // as the listener.
        locationClient
                .addGeofences(fenceList, pendingIntent, this);
    }

    /**
     * Task to load tag data in background to speed up processing
     */
    private AsyncTask preloadTask = new TaskLoaderTask(this);

    /**
     * Its View parameter matches a layout onClick handler. The chooser lists a "new task" entry
     * followed by each stored tag name, and taskChooserListener handles the pick.
     */
    public void convertProfileClicked(View view) {
        taskChooserDialog = new SimpleDialogFragment(SimpleDialogFragment.DEFAULT_STYLE);
        taskChooserDialog.setTitle(getString(R.string.layoutProfileTaskChooserTitle));
        ArrayList<TaskChooserItem> tagItems = getTagNames();
        TaskChooserAdapter adapter = new TaskChooserAdapter(this, tagItems.toArray(new TaskChooserItem[tagItems.size()]));
        taskChooserDialog.setAdapter(adapter);
        taskChooserDialog.setOnItemClickListener(taskChooserListener);
        taskChooserDialog.show(this.getSupportFragmentManager(), "dialog");
    }

    /**
     * Gets tag ID based on passed name and returns it as a long, or 0 if
     * there is no such tag
     */
    long getTagIdByName(String name) {
        // Returns the ID of the first row with an exactly matching name; the ID is read as text
        // and parsed. Both a missing name and an exception give 0, so callers cannot tell them
        // apart.
        long id = 0;
        try {
            SQLiteDatabase sqdb = TagDatabase.getInstance(this)
                    .getReadableDatabase();
            Cursor cursor = sqdb.rawQuery("SELECT ID FROM TagInfo WHERE Name=?",
                    new String[] { name });
            if (cursor.moveToFirst()) {
                id = Long.parseLong(cursor.getString(0));
            } else {
                id = 0;
            }
            cursor.close();
            sqdb.close();
        } catch (Exception e) {
            Logger.error("NFCT", "Exception getting Tag ID", e);
        }
        return id;
    }

    /**
     * Get a list of existing tags which can be converted to new tasks,
     * preceded by the new task entry
     *
     * @return ArrayList Tag names
     */
    private ArrayList<TaskChooserItem> getTagNames() {
        ArrayList<TaskChooserItem> tagNames = new ArrayList<TaskChooserItem>();
        // The new-task entry always sits at position 0, so stored tags start at position 1. If the
        // query fails, the list still holds that entry and any rows read before the failure.
        tagNames.add(new TaskChooserItem(this, getString(R.string.layoutProfileNewTask)));
        try {
            SQLiteDatabase sqdb = TagDatabase.getInstance(this)
                    .getReadableDatabase();
            Cursor cursor = sqdb
                    .rawQuery("SELECT id, Name FROM TagInfo", null);
            if (cursor.moveToFirst()) {
                do {
                    tagNames.add(new TaskChooserItem(this,
                            cursor.getString(1)));
                } while (cursor.moveToNext());
            }
            cursor.close();
            sqdb.close();
        } catch (Exception e) {
            Logger.error("NFCT", "Exception getting tag list", e);
        }
        return tagNames;
    }

    /**
     * Handles clicks in the task chooser dialog
     */
    private AdapterView.OnItemClickListener taskChooserListener =
            new TaskChooserItemClickListener(this);

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // The dialog's OK button goes to ConnectionFailedOkListener, which receives this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.locationDisabledTitle));
        builder.setMessage(getString(R.string.locationDisabledText))
                .setPositiveButton(getString(R.string.dialogOK), new ConnectionFailedOkListener(this));
        builder.show();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        locationConnected = true;
        // Completes an add that was requested before the client finished connecting.
        if (pendingGeofenceAdd)
            addGeofence(pendingRequestId);
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onAddGeofencesResult(int status, String[] geofenceRequestIds) {
        if (status == LocationStatusCodes.SUCCESS) {
            // Each ID the client reports writes one database row, built from the values
            // addGeofence stored rather than from the reported ID.
            for (String s : geofenceRequestIds) {
                Logger.info("Geofence successfully added with ID of " + s);
                SQLiteDatabase db = TagDatabase.getInstance(this).getWritableDatabase();

                TagDatabase.saveGeofence(db, geofenceRequestId, latitude, longitude, geofenceRadius,
                        transitionType);

                Logger.info("Saved geofence " + s);
            }
            setResult(RESULT_OK);
            finish();
        } else {
            // If adding the geofence failed
            Logger.info("Error saving geofence with id " + geofenceRequestIds[0] + " " + status);
        }
        // The activity finishes whether or not the add succeeded.
        finish();
    }
}
