/*
 * Runs a night on the tracking screen using the NightSteps helpers, which share the activity and
 * the static AppSettings, AlarmState and SoundManager state. The tests check the stored session
 * row, the ticking clock, the graph points taken on each receiver firing, the fading of the sleep
 * aid and the alarm and power receivers. defaults() runs both before and after each test, so
 * static state set by one test cannot reach the next.
 */
package com.dorneria.sleepcycle.smartcyclealarm;

import static com.dorneria.sleepcycle.smartcyclealarm.NightSteps.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.dorneria.sleepcycle.smartcyclealarm.Global.AlarmState;
import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;
import com.dorneria.sleepcycle.smartcyclealarm.Global.SoundManager;
import com.dorneria.sleepcycle.smartcyclealarm.Services.AlarmManagerBroadcastReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.alarm.ActivatedAlarmFragment;
import app.model.GraphPoint;
import app.sessions.SessionStore;

/** The tracking screen through the night: the night's row, the clock, sampling, the sleep aid, the receivers. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
	@Before
	@After
	public void defaults() {
		NightSteps.defaults();
	}

	private static List<GraphPoint> points() {
		// Copies the points stored for the current session id into a list that the tests can count
		// and index.
		return new ArrayList<GraphPoint>(SessionStore.loadGraphPoints(activity, AppSettings.sessionId));
	}

	@Test
	public void nightIsWrittenClockedSampledAndLulled() throws Exception {
		AppSettings.testMode = true;
		int before = AppSettings.sessionId;
		night(240);
		long startedAt = System.currentTimeMillis() / 1000;
		// Starting the night adds one to the session id and stores the new id under
		// "unicSessionId".
		assertEquals(before + 1, AppSettings.sessionId);
		assertEquals(AppSettings.sessionId, activity.getPreferences(Context.MODE_PRIVATE).getInt("unicSessionId", -9));
		// The row's start must be within 5 seconds of the time read just after night() returned.
		assertEquals(startedAt, AlarmState.calendarAt(row(AppSettings.sessionId)[0]).getTimeInMillis() / 1000, 5.0);
		assertTrue(SoundManager.player.isPlaying()); // the sleep aid

		Set<String> dots = new HashSet<String>();
		// Five reads 300 ms apart cover 1.5 s, which is three half-second ticks, so the dots field
		// must show exactly two different texts.
		for (int i = 0; i < 5; i++) { // the clock's own thread ticks each half second
			Thread.sleep(300);
			Host.settle(0);
			dots.add(text(R.id.activated_central_time_dots));
		}
		assertEquals(2, dots.size());
		Calendar now = Calendar.getInstance();
		String hours = text(R.id.activated_central_time_hours);
		// The hour may roll over between the read and this check, so either the hour one second
		// ago or the current hour is accepted.
		now.add(Calendar.SECOND, -1);
		assertTrue(hours.equals(AppSettings.formatDate(now, "HH")) || hours.equals(AppSettings.formatDate(Calendar.getInstance(), "HH")));

		shake(5);
		fire(); // more than a second on: a point
		List<GraphPoint> points = points();
		assertEquals(3, points.size()); // the start's, the first tick's and the jolt's
		assertEquals(570, points.get(2).value); // capped at 1.9 x the calibration, x 1000
	}

	/** The receiver's ticks, each half a second of the night. */
	private static void ticks(ActivatedAlarmFragment night, int count) {
		// Each updateTick stands for half a second, so 120 ticks make a minute.
		for (int tick = 0; tick < count; tick++) {
			night.updateTick();
		}
		Host.settle(31); // time for a fade-out
	}

	@Test
	public void sleepAidFadesAfterAQuietSpellOrTheChosenMinutes() {
		// Automatic mode: 2000 ticks, a shake, then 2350 quiet ticks (about 19.6 min) keep the
		// sound, and 60 more reach 20 min. With aidValue 10, 600 + 550 = 1150 ticks (9.6 min) keep
		// it, and 60 more make 1210 ticks, past 10 min, despite the shake.
		ActivatedAlarmFragment night = night(240);
		ticks(night, 2000);
		shake(5); // movement starts the quiet spell anew
		ticks(night, 2350);
		assertNotNull(SoundManager.player);
		ticks(night, 60); // 20 minutes quiet
		assertNull(SoundManager.player);

		AppSettings.aidAutomatic = false;
		AppSettings.aidValue = 10;
		night = night(240);
		ticks(night, 600);
		shake(5); // movement does not put off the chosen minutes
		ticks(night, 550);
		assertNotNull(SoundManager.player);
		ticks(night, 60);
		assertNull(SoundManager.player);
	}

	@Test
	public void receiverTicksTheNightAndSetsItselfAgainUntilTheNightEnds() throws Exception {
		AppSettings.testMode = true;
		night(240);
		// Each pause and fire adds one point (3, then 4), and the receiver leaves exactly one next
		// alarm scheduled.
		for (int firing = 1; firing <= 2; firing++) {
			pause();
			fire();
			assertEquals(2 + firing, points().size());
			assertEquals(1, alarms().getScheduledAlarms().size());
		}
		slideUp();
		// Sliding up ends the night and cancels the next alarm; the late broadcast after it must
		// not schedule a new one.
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		activity.sendBroadcast(new Intent(activity, AlarmManagerBroadcastReceiver.class)); // a late firing
		Host.settle(1);
		assertTrue(alarms().getScheduledAlarms().isEmpty());
	}

	private static void battery(int status, String action) {
		// The power broadcast is expected to follow the status in the sticky
		// ACTION_BATTERY_CHANGED intent, which is set first; FULL counts as powered just as
		// CHARGING does.
		activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, status));
		activity.sendBroadcast(new Intent(action));
		Host.settle(1);
	}

	@Test
	public void powerReceiverFollowsTheBattery() {
		start(false);
		battery(BatteryManager.BATTERY_STATUS_CHARGING, Intent.ACTION_POWER_CONNECTED);
		assertTrue(AppSettings.powered);
		battery(BatteryManager.BATTERY_STATUS_DISCHARGING, Intent.ACTION_POWER_DISCONNECTED);
		assertFalse(AppSettings.powered);
		battery(BatteryManager.BATTERY_STATUS_FULL, Intent.ACTION_POWER_CONNECTED);
		assertTrue(AppSettings.powered);
	}
}
