package com.dorneria.sleepcycle.smartcyclealarm.Views;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.NamedEntry;

import com.dorneria.sleepcycle.smartcyclealarm.R;
import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;

//**********************************************************
// Settings row with a switch
//**********************************************************
public final class SettingType1View extends View {
	/**
	 * Request code of the camera permission that the heart-rate switch asks for.
	 */
	public static final int CAMERA_REQUEST = 1;

	private View root;
	private Activity activity;
	private NamedEntry entry;
	private ImageView imageView;
	private TextView textView;
	public PinkSwitch pinkSwitch;

	
//	Constructor
// **********************************************************
	public SettingType1View(Activity activity, View view, NamedEntry entry) {
		super(activity);
		
		// Save attributes
		this.activity = activity;
		this.root = view;
		this.entry = entry;
		
		// Init views; entry.id is the icon, entry.value the label
		imageView = (ImageView) root.findViewById(R.id.type1_img);
		imageView.setImageResource(entry.id);
		textView = (TextView) root.findViewById(R.id.type1_txt);
		textView.setText(entry.value);
		pinkSwitch = (PinkSwitch) root.findViewById(R.id.type1_check);
		// isOn matches by label text, so an unknown label starts the switch off.
		pinkSwitch.setChecked(isOn(entry.value));
		
		// Add listeners
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		};
		root.setOnClickListener(listener);
		// The row and the switch share one listener, so a tap on either runs the same toggle().
		pinkSwitch.setOnClickListener(listener);
	}

	
//	Toggle
// **********************************************************
	/**
	 * Flips the switch and its setting through AppSettings.onSettingChanged. Turning heart rate on
	 * without the camera permission asks for it instead: MainSettings then sets the setting, or
	 * turns the switch back off and greys the icon.
	 */
	final void toggle() {
		// The state from before the toggle is kept to tell a real flip from a tap ignored
		// mid-slide.
		boolean wasChecked = pinkSwitch.isChecked();
		pinkSwitch.toggle();
		// A switch still sliding ignores the tap, and so does the setting.
		if (pinkSwitch.isChecked() == wasChecked) {
			return;
		}
		if (entry.value.equals(AppSettings.countHeartRateLabel) && pinkSwitch.isChecked()
				&& ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			// The switch and icon are handed over in statics so the permission result can keep or
			// undo the flip. Only one request can be pending this way.
			AppSettings.pinkSwitch = pinkSwitch;
			AppSettings.grayIcon = imageView;
			// The switch stays on while the request runs, and the setting itself is not changed
			// here.
			AppSettings.alarmPanel.requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST);
			return;
		}
		// The label is passed, not a key, and onSettingChanged picks the setting by its text.
		AppSettings.onSettingChanged(entry.value);
	}

	private static boolean isOn(String label) {
		if (label.equals(AppSettings.alarmIsOnLabel)) return AppSettings.alarmModeOn;
		if (label.equals(AppSettings.enhanceAlarmSoundLabel)) return AppSettings.enhanceAlarmSound;
		if (label.equals(AppSettings.showWakeUpMoodLabel)) return AppSettings.showWakeUpMood;
		if (label.equals(AppSettings.countHeartRateLabel)) return AppSettings.showHeartRate;
		return false;
	}
}
