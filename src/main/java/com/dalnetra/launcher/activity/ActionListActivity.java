/*
 * Shows the action names in a list, and a tap maps the row position to a code in CODES. The
 * alarm-app action is answered at once with an empty value; every other code offers its values in
 * a dialog, and the pick is answered. The chosen code and its values live in fields between the
 * tap and the dialog click, so onClick relies on onItemClick having run first. describe turns a
 * saved action back into the same names and value labels.
 */
package com.dalnetra.launcher.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalnetra.launcher.item.SavedAction;
import com.jwsoft.nfcactionlauncher.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The action list: a pick, with its value when the action takes one, answers "actions" and the
 * EXTRA_FRAGMENT_NUM it was given.
 */
public class ActionListActivity extends Activity implements AdapterView.OnItemClickListener,
        DialogInterface.OnClickListener {
    /**
     * The caller's fragment number is read under this key and echoed back under it, defaulting to
     * 0 when the caller sent none.
     */
    private static final String EXTRA_FRAGMENT_NUM = "com.dalnetra.launcher.EXTRA_FRAGMENT_NUM";
    /** Wi-Fi, Bluetooth, launch an app, ringer volume, media volume, alarm app (R.array.action_names). */
    private static final String[] CODES = { "001", "002", "013", "021", "022", "026" };

    /**
     * Set by onItemClick and read by onClick and answer; values holds, by index, exactly the
     * strings the dialog labels stand for.
     */
    private String code;
    private String[] values;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_list);
        ListView list = (ListView) findViewById(R.id.action_list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.action_names)));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // CODES must match R.array.action_names in order and length, since the list position
        // indexes straight into it.
        code = CODES[position];
        // The alarm-app action takes no value, so it is answered at once with an empty string,
        // which describe shows as the bare name.
        if (code.equals("026")) {
            answer("");
            return;
        }
        values = valuesFor(code);
        // Labels line up with values by index, so the dialog's which maps back to values[which];
        // e.g. for Wi-Fi the values are E and D, and the labels are the on and off strings.
        String[] labels = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            labels[i] = valueLabel(this, code, values[i]);
        }
        new AlertDialog.Builder(this).setTitle((String) parent.getItemAtPosition(position))
                .setItems(labels, this).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        answer(values[which]);
    }

    /**
     * The single action is wrapped in a list because the result carries "actions" as a parcelable
     * array list.
     */
    private void answer(String value) {
        ArrayList<SavedAction> actions = new ArrayList<SavedAction>();
        actions.add(new SavedAction(code, value));
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("actions", actions)
                .putExtra(EXTRA_FRAGMENT_NUM, getIntent().getIntExtra(EXTRA_FRAGMENT_NUM, 0)));
        finish();
    }

    /** On/off for Wi-Fi and Bluetooth, the launchable apps' names, or the volume steps. */
    private String[] valuesFor(String code) {
        // E and D are what gets stored; valueLabel turns them into the on and off strings.
        if (code.equals("001") || code.equals("002")) {
            return new String[] { "E", "D" };
        } else if (code.equals("013")) {
            // Launcher activities are listed by their labels and sorted in String natural order,
            // so the stored value is an app label.
            PackageManager pm = getPackageManager();
            List<ResolveInfo> apps = pm.queryIntentActivities(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
            String[] names = new String[apps.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = apps.get(i).loadLabel(pm).toString();
            }
            Arrays.sort(names);
            return names;
        }
        // Only 021 and 022 reach here: the ringer gets 8 steps, 0 to 7, and media volume gets 16
        // steps, 0 to 15.
        String[] steps = new String[code.equals("021") ? 8 : 16];
        for (int i = 0; i < steps.length; i++) {
            steps[i] = String.valueOf(i);
        }
        return steps;
    }

    private static String valueLabel(Context context, String code, String value) {
        // Only Wi-Fi and Bluetooth values are translated; others show as stored, e.g. "5".
        if (!code.equals("001") && !code.equals("002")) {
            return value;
        }
        return context.getString(value.equals("E") ? R.string.action_on : R.string.action_off);
    }

    /** An action as the builder lists it, e.g. "Wi-Fi: Off"; an unknown code shows as itself. */
    public static String describe(Context context, SavedAction action) {
        // An unknown code gives index -1 and shows as the code itself; an empty value, as from the
        // alarm action, shows only the name.
        int index = Arrays.asList(CODES).indexOf(action.code);
        String name = index < 0 ? action.code
                : context.getResources().getStringArray(R.array.action_names)[index];
        return action.value.isEmpty() ? name : name + ": " + valueLabel(context, action.code, action.value);
    }
}
