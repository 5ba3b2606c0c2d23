package com.dalnetra.launcher.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.jwsoft.nfcactionlauncher.R;

import java.util.Arrays;

/**
 * Limits how often a tag runs: not at all, never the same tag twice in a row (prefCheckSequential),
 * or not again within a time frame (prefCheckRepeat, prefRepeatThresh, prefRepeatThreshUnits).
 */
public class TagLimitingActivity extends Activity {
	private RadioButton	sequential, repeat;
	private EditText	value;
	private Spinner		units;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.pref_limiting);
		setContentView(R.layout.activity_tag_limiting);
		sequential = (RadioButton) findViewById(R.id.limitSequential);
		repeat = (RadioButton) findViewById(R.id.limitRepeat);
		value = (EditText) findViewById(R.id.limitValue);
		units = (Spinner) findViewById(R.id.limitUnits);
		SharedPreferences prefs = getSharedPreferences("NFCTaskLauncherPrefs", MODE_PRIVATE);
		sequential.setChecked(prefs.getBoolean("prefCheckSequential", false));
		repeat.setChecked(!sequential.isChecked() && prefs.getBoolean("prefCheckRepeat", false));
		value.setText(String.valueOf(prefs.getInt("prefRepeatThresh", 30)));
		units.setSelection(Math.max(0, Arrays.asList(getResources().getStringArray(R.array.limit_units))
				.indexOf(prefs.getString("prefRepeatThreshUnits", "Minutes"))));
	}

	/** The save button's onClick: stores the choice and goes back to the settings. */
	public void save(View view) {
		String number = value.getText().toString();
		getSharedPreferences("NFCTaskLauncherPrefs", MODE_PRIVATE).edit()
				.putBoolean("prefCheckSequential", sequential.isChecked())
				.putBoolean("prefCheckRepeat", repeat.isChecked())
				.putInt("prefRepeatThresh", number.isEmpty() ? 30 : Integer.parseInt(number))
				.putString("prefRepeatThreshUnits", (String) units.getSelectedItem()).commit();
		setResult(RESULT_OK);
		finish();
	}
}
