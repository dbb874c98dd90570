package com.dorneria.sleepcycle.smartcyclealarm;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;

import app.screen.ScreenNavigator;

/** The settings tests' hands: open the settings screen through the menu, find rows, tap, pick. */
final class SettingsUi {
	/**
	 * Set by openSettings; prefs, row and the tests that use this class need it to have run first.
	 */
	static MainActivity activity;

	/** Starts the app with the settings the tests rely on and taps the menu's settings button. */
	static MainActivity openSettings() {
		// These settings are static and are set before Host.start, so every settings test starts
		// the app with the same ones.
		AppSettings.alarmModeOn = AppSettings.enhanceAlarmSound = AppSettings.showWakeUpMood = true;
		AppSettings.wakeupPhaseOn = AppSettings.snoozeOn = AppSettings.aidOn = AppSettings.aidAutomatic = true;
		AppSettings.showHeartRate = false;
		AppSettings.phaseIndex = AppSettings.snoozeIndex = 3;
		AppSettings.aidIndex = 1;
		AppSettings.selectedSongId = 0;
		AppSettings.alarmSound = "default";
		Host.preparePhone(true, false);
		activity = Host.start();
		Host.menu(activity, R.id.but3);
		return activity;
	}

	static SharedPreferences prefs() {
		return activity.getPreferences(Context.MODE_PRIVATE);
	}

	/** The row that holds the text on the current screen. */
	static View row(String text) {
		return find(ScreenNavigator.currentFragment.getView(), text);
	}

	private static View find(View view, String text) {
		// A matching TextView gives its parent, the row. The search is depth first and stops at
		// the first match, and it gives null when no text matches.
		View found = view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? (View) view.getParent() : null;
		for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found = find(((ViewGroup) view).getChildAt(i), text);
		}
		return found;
	}

	static <T extends View> T view(int id) {
		return ScreenNavigator.currentFragment.getView().findViewById(id);
	}

	static void tap(View view) {
		Host.tap(view);
	}

	/** Taps the row under the picker's middle one, and lets the wheel scroll there. */
	static void pickNext(NumberPicker picker) {
		long now = SystemClock.uptimeMillis();
		// Five pixels above the bottom edge lands in the row below the middle one.
		int x = picker.getWidth() / 2, y = picker.getHeight() - 5;
		Host.touch(picker, MotionEvent.ACTION_DOWN, x, y, now);
		Host.touch(picker, MotionEvent.ACTION_UP, x, y, now + 10);
		Host.settle(1);
		picker.computeScroll();
	}

	static int resId(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}
}
