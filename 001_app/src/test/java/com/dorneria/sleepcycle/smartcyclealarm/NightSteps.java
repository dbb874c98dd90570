package com.dorneria.sleepcycle.smartcyclealarm;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;

import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Calendar;
import java.util.TimeZone;

import app.alarm.ActivatedAlarmFragment;
import app.sessions.DatabaseHelper;

/** The night tests' hands: start a night, shake the phone, fire the app's alarm, slide up, read the night's row. */
final class NightSteps {
	/**
	 * Read once at class load, so defaults can restore a zone a test changed.
	 */
	static final TimeZone ZONE = TimeZone.getDefault();
	static MainActivity activity;
	static String alarmTime;

	/** Puts back the settings these tests change. */
	static void defaults() {
		// Stops a running night first; otherwise its thread and sensor carry into the next test.
		endNight();
		AppSettings.testMode = AppSettings.showHeartRate = false;
		AppSettings.alarmModeOn = AppSettings.wakeupPhaseOn = AppSettings.showWakeUpMood = true;
		AppSettings.aidOn = AppSettings.aidAutomatic = AppSettings.enhanceAlarmSound = AppSettings.alarmIsAm = true;
		AppSettings.alarmHour = AppSettings.alarmMinute = AppSettings.vibrationValue = 0;
		AppSettings.snoozeValue = 5;
		AppSettings.aidValue = 15;
		AppSettings.wakeupPhase = 30;
		AppSettings.calibratorValue = 0.3f;
		TimeZone.setDefault(ZONE);
		// Without an activity, the next start skips savePreferences.
		activity = null;
	}

	/** Ends a night left running: its clock thread, its sensor, its sounds. */
	static void endNight() {
		if (AppSettings.tracker != null) {
			AppSettings.tracker.active = false;
			AppSettings.tracker.stopSensing();
		}
	}

	/**
	 * Starts the app, keeping settings changed since an earlier start; the receiver's task runs at
	 * once.
	 */
	static MainActivity start(boolean charging) {
		endNight();
		if (activity != null) {
			AppSettings.savePreferences();
		}
		Host.preparePhone(true, charging);
		// AsyncTasks run inline on the calling thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		return activity = Host.start();
	}

	/** Starts the app on the charger with the alarm the given minutes ahead, taps Start, and lets it tick once. */
	static ActivatedAlarmFragment night(int alarmInMinutes) {
		start(true);
		Calendar at = Calendar.getInstance();
		at.add(Calendar.MINUTE, alarmInMinutes);
		// A 12-hour hour plus an AM flag: 13:05 becomes hour 1, PM.
		AppSettings.alarmHour = at.get(Calendar.HOUR_OF_DAY) % 12;
		AppSettings.alarmIsAm = at.get(Calendar.HOUR_OF_DAY) < 12;
		AppSettings.alarmMinute = at.get(Calendar.MINUTE);
		alarmTime = AppSettings.formatDate(at, "HH:mm");
		click(R.id.alarm_start_button);
		if (AppSettings.testMode) {
			pause(); // a tick a second on samples one point
		}
		fire();
		return AppSettings.tracker;
	}

	static void click(int id) {
		Host.tap(activity.findViewById(id));
	}

	static String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The accelerometer reads still, then a jolt of the given size on each axis. */
	static void shake(float jolt) {
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		// A still reading first, so the change between the two readings is the jolt.
		for (float v : new float[] {0, jolt}) {
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {v, v, v}).build());
		}
	}

	static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
	}

	/** Lets a second and a bit of real time pass: the night's clock. */
	static void pause() {
		try {
			// Real time, not looper time, because the night's clock runs on its own thread.
			Thread.sleep(1100);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The system fires the alarm the app set, and the receiver runs. */
	static void fire() {
		// Throws if the app scheduled no alarm.
		alarms().fireAlarm(alarms().peekNextScheduledAlarm());
		Host.settle(1);
	}

	/** A finger slides the tracking screen up along its left edge, clear of the snooze button. */
	static void slideUp() {
		View screen = AppSettings.tracker.getView();
		// From 90% of the height up to 10%, at x = 10.
		for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 9}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 1}}) {
			Host.touch(screen, step[0], 10, screen.getHeight() * step[1] / 10, 0);
		}
		Host.settle(1);
	}

	/** The night's start, end, duration, quality, heart rate and mood; null when it is gone. */
	static int[] row(int sessionId) {
		Cursor cursor = new DatabaseHelper(activity).getReadableDatabase().rawQuery(
				"SELECT start, end, duration, quality, heart, mood FROM session_table WHERE session_id = ?",
				new String[] {String.valueOf(sessionId)});
		// Null when no row matches; otherwise the columns in SELECT order.
		int[] row = cursor.moveToFirst() ? new int[6] : null;
		for (int i = 0; row != null && i < 6; i++) {
			row[i] = cursor.getInt(i);
		}
		cursor.close();
		return row;
	}
}
