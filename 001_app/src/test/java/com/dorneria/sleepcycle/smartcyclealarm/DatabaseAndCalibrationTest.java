/*
 * Fills the app's database with nights and drives the database page through the storage-permission
 * flow, the CSV file it writes, the share chooser and the erase confirmation. It then drives the
 * calibration page by feeding accelerometer events to the registered listeners and checks the
 * value it stores. Dialogs are looked up by the "dialog" tag, and the started chooser is read from
 * the activity's queue of started intents.
 */
package com.dorneria.sleepcycle.smartcyclealarm;

import static com.dorneria.sleepcycle.smartcyclealarm.SettingsUi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.dorneria.sleepcycle.smartcyclealarm.Global.AlarmState;
import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;
import com.dorneria.sleepcycle.smartcyclealarm.Views.SensorPickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.screen.ScreenNavigator;
import app.sessions.DatabaseHelper;
import app.settings.CalibratorFragment;

/** The database page (CSV export, erase) and the sensitivity calibration. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseAndCalibrationTest {

	private static DialogFragment dialog() {
		// Returns null when no dialog with the tag "dialog" is shown, which the empty-database
		// case checks after OK.
		return (DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog");
	}

	private static String dialogMessage() {
		// Needs a shown dialog; when there is none, dialog() returns null and this call throws.
		return ((TextView) dialog().getView().findViewById(R.id.dialog_message)).getText().toString();
	}

	/** Answers the last permission request as the user does. */
	private static void answerPermission(int result) {
		// First checks that the app asked for write access and nothing else. Then it hands the
		// answer to the activity as the system would and lets the looper run.
		PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
		Host.settle(1);
	}

	/** Nights 1..n, each of 8 hours from midnight of 1 + n January 2016, with one graph point. */
	private static SQLiteDatabase addNights(int count) {
		SQLiteDatabase db = new DatabaseHelper(activity).getWritableDatabase();
		for (int night = 1; night <= count; night++) {
			// Night n starts at n × 86400 s and ends 28800 s (8 hours) later. Its heart rate is (n
			// - 1) × 60, so night 1 has 0 and night 2 has 60, and its mood is n. Night 1 therefore
			// exports as "No data" and "Good", and night 2 as "60 beats" and "Normal".
			db.execSQL("INSERT INTO session_table (start, end, duration, quality, heart, mood, calibr, session_id)"
					+ " VALUES (?, ?, 28800, 80, ?, ?, 300, ?)", new Object[]{night * 86400, night * 86400 + 28800, (night - 1) * 60, night, night});
			db.execSQL("INSERT INTO graph_table (session_id, time, value) VALUES (?, 60, 5)", new Object[]{night});
		}
		return db;
	}

	/** The share chooser started since the last call, or null. */
	private static Intent sharedCsv() {
		Intent chooser = null;
		// Drains every started activity, so a later call sees only newer ones, and keeps the last
		// chooser found.
		for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
			chooser = Intent.ACTION_CHOOSER.equals(i.getAction()) ? i : chooser;
		}
		return chooser;
	}

	private static File csvFile() {
		return new File(Environment.getExternalStorageDirectory(), AlarmState.csvFileName);
	}

	@Test
	public void exportAsksForStorageThenWritesEveryNightAndSharesItAndEraseEmptiesBothTables() throws Exception {
		openSettings();
		SQLiteDatabase db = addNights(2);
		tap(row(AppSettings.databaseLabel));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE); // reading alone writes no file
		tap(view(R.id.export_db_but));
		// Granted before the answer arrives, so the app has write access when it writes the file.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		answerPermission(PackageManager.PERMISSION_GRANTED);
		List<String> lines = Files.readAllLines(csvFile().toPath());
		// One header line, plus one line for each of the two nights added.
		assertEquals(3, lines.size());
		assertEquals("\"id\",\"Start time\",\"End time\",\"Time in bed\",\"Sleep quality\",\"Heart rate\",\"Morning mood\"", lines.get(0));
		assertEquals("\"1\",\"2 Jan 2016 0:00\",\"2 Jan 2016 8:00\",\"8:00\",\"80 %\",\"No data\",\"Good\"", lines.get(1));
		assertTrue(lines.get(2), lines.get(2).endsWith("\"60 beats\",\"Normal\""));
		// The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, and that intent's stream is
		// the CSV file's Uri.
		Intent share = sharedCsv().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(Uri.fromFile(csvFile()), share.getParcelableExtra(Intent.EXTRA_STREAM));

		tap(view(R.id.erase_db_but));
		assertEquals("Erase all nights from the database?", dialogMessage());
		// OK on the confirmation deletes the rows of both tables, so their summed counts must be
		// 0.
		tap(dialog().getView().findViewById(R.id.dialog_ok));
		assertEquals(0, DatabaseUtils.queryNumEntries(db, "session_table") + DatabaseUtils.queryNumEntries(db, "graph_table"));
	}

	@Test
	public void exportWritesNothingWithNoNightsOrWhenStorageIsRefused() {
		openSettings();
		tap(row(AppSettings.databaseLabel));
		// With no nights, each button only shows "No data". OK closes that dialog, and no storage
		// permission is requested at all.
		for (int button : new int[]{R.id.export_db_but, R.id.erase_db_but}) {
			tap(view(button));
			assertEquals("No data", dialogMessage());
			tap(dialog().getView().findViewById(R.id.dialog_ok));
			assertNull(dialog());
		}
		assertNull(shadowOf(activity).getLastRequestedPermission());

		addNights(1);
		tap(view(R.id.export_db_but));
		// Refusing write access leaves no file behind and starts no chooser.
		answerPermission(PackageManager.PERMISSION_DENIED);
		assertFalse(csvFile().exists());
		assertNull(sharedCsv());
	}

	@Test
	public void calibrationWaitsThenMeasures300SamplesAndSetStoresTheNewValueOrThePickedOne() {
		openSettings();
		tap(row(AppSettings.sensitivityCalibrationLabel));
		CalibratorFragment calibrator = (CalibratorFragment) ScreenNavigator.currentFragment;
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		TextView newValue = view(R.id.cal_new_value);

		// The 5 s settle covers the wait before measuring; until then the progress bar stays
		// invisible.
		tap(view(R.id.calibrator_start));
		assertEquals(View.INVISIBLE, view(R.id.calibr_progress_all).getVisibility());
		Host.settle(5);
		assertEquals(View.VISIBLE, view(R.id.calibr_progress_all).getVisibility());
		for (int i = 0; i < 300; i++) {
			// Alternates between 0 and 0.1 on each axis, plus a small 0.001 × (i mod 7) ripple, so
			// the samples vary and the result comes out above 0.
			float move = 0.1f * (i % 2) + 0.001f * (i % 7);
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
					.setTimestamp(i).setValues(new float[]{move, 9.8f + move, move}).build());
			// After sample 150 of 300, the progress line must be half the bar's width, within 2
			// pixels.
			if (i == 149) {
				assertEquals(view(R.id.calibr_progress_all).getWidth() / 2, view(R.id.calibr_progress_line).getLayoutParams().width, 2);
			}
		}
		assertEquals(View.VISIBLE, view(R.id.calibrator_set_new).getVisibility());
		assertTrue(calibrator.result > 0);
		// The new value is shown as the result times sensitivityScale, cut to an int.
		assertEquals(String.valueOf((int) (calibrator.result * AppSettings.sensitivityScale)), newValue.getText().toString());
		tap(view(R.id.calibrator_set_new));
		assertEquals(calibrator.result, prefs().getFloat("calibratorValue", 0), 0f);

		// Tapping the shown value opens the picker dialog. Entry 7 shows 500 and, once set, stores
		// 0.5, which also becomes the old value shown.
		tap(newValue);
		SensorPickerDialog picker = (SensorPickerDialog) dialog();
		picker.picker.setValue(7);
		tap(picker.getView().findViewById(R.id.calibr_dialog_ok));
		assertEquals("500", newValue.getText().toString());
		tap(view(R.id.calibrator_set_new));
		assertEquals(0.5f, prefs().getFloat("calibratorValue", 0), 0f);
		assertEquals("500", ((TextView) view(R.id.cal_old_value)).getText().toString());
	}
}
