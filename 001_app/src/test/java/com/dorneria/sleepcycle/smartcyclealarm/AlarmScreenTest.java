/*
 * Starts the app through NightSteps, drags a finger over the alarm dial to set minutes and hours,
 * taps the AM/PM toggle and Start, then checks the shown texts, the saved preferences and the
 * current fragment. start(boolean) chooses whether the simulated phone is on the charger.
 */
package com.dorneria.sleepcycle.smartcyclealarm;

import static com.dorneria.sleepcycle.smartcyclealarm.NightSteps.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.alarm.ActivatedAlarmFragment;
import app.alarm.ChargerFragment;
import app.screen.ScreenNavigator;

/** The alarm screen's dial and its Start button. */
@RunWith(RobolectricTestRunner.class)
public class AlarmScreenTest {
	/**
	 * Runs both before and after each test, because AppSettings and NightSteps keep static state
	 * that would otherwise carry from one test into the next.
	 */
	@Before
	@After
	public void defaults() {
		NightSteps.defaults();
	}

	/** A finger on the dial at the given share of its width from the centre, turning from one angle to another (degrees clockwise from 3 o'clock). */
	private static void drag(double radius, int from, int to) {
		View dial = activity.findViewById(R.id.alarm_all_circs);
		double r = radius * dial.getWidth();
		// Steps 5 degrees toward the target. to - from must be a multiple of 5, so that the angle
		// lands exactly on to and the loop ends. When from equals to, the step is 0 and only a
		// press and a lift are sent.
		for (int angle = from, step = Integer.signum(to - from) * 5; ; angle += step) {
			double a = Math.toRadians(angle);
			int action = angle == from ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			// Screen y grows downward, so positive angles turn clockwise and -90 is 12 o'clock.
			float x = (float) (dial.getWidth() / 2 + r * Math.cos(a)), y = (float) (dial.getHeight() / 2 + r * Math.sin(a));
			Host.touch(dial, action, x, y, 0);
			if (angle == to) {
				Host.touch(dial, MotionEvent.ACTION_UP, x, y, 0);
				break;
			}
		}
		Host.settle(1);
	}

	@Test
	public void dialSetsTheAlarmAndItsWindow() {
		MainActivity app = start(false);
		drag(0.45, -90, 0); // the sun from 12 to 3 o'clock: a quarter past
		drag(0.25, -90, 95); // the moon from 12 to a little past 6 o'clock
		click(R.id.alarm_am_pm);
		assertEquals("PM", text(R.id.alarm_am_pm));
		// The window ends at the alarm, 18:15, and reaches 30 minutes back to 17:45, which is the
		// wake-up phase length that NightSteps.defaults sets.
		assertEquals("06:15", text(R.id.alarm_central_time_text));
		assertEquals("17:45 - 18:15", text(R.id.alart_time_limits));
		SharedPreferences prefs = app.getPreferences(Context.MODE_PRIVATE);
		// The stored hour stays on the 12-hour dial, so it is 6, and the PM half is kept as am =
		// false.
		assertEquals(6, prefs.getInt("alarmHour", -1));
		assertEquals(15, prefs.getInt("alarmMinute", -1));
		assertFalse(prefs.getBoolean("am", true));
	}

	@Test
	public void phaseOffShowsOneTimeAndAlarmOffDimsTheDial() {
		AppSettings.wakeupPhaseOn = false;
		AppSettings.alarmHour = 7;
		start(false);
		assertEquals("Wake up at", text(R.id.wake_up_between));
		assertEquals("07:00", text(R.id.alart_time_limits));

		AppSettings.alarmModeOn = false;
		// Because an app was already started, this start saves the settings changed so far before
		// starting again, so the app comes up with the alarm off.
		MainActivity app = start(false);
		assertEquals(0.4f, app.findViewById(R.id.alarm_all_circs).getAlpha(), 0.01f);
		assertEquals(app.getString(R.string.noAlarmKey), text(R.id.alarm_warning));
		TextView warning = app.findViewById(R.id.alarm_warning);
		assertTrue(warning.getHeight() >= warning.getLineHeight()); // laid out with room to show
		// With the alarm off the dial ignores the drag, so the minute stays at the 0 set by the
		// defaults.
		drag(0.45, -90, 0);
		assertEquals(0, AppSettings.alarmMinute);
	}

	@Test
	public void startWithoutChargerShowsTheNoticeThenTracks() {
		// The phone is not on the charger, so Start first shows the charger notice.
		start(false);
		click(R.id.alarm_start_button);
		assertTrue(ScreenNavigator.currentFragment instanceof ChargerFragment);
		click(R.id.charger_ok_button);
		assertTrue(ScreenNavigator.currentFragment instanceof ActivatedAlarmFragment);
	}

	@Test
	public void startOnTheChargerTracksAtOnce() {
		start(true);
		click(R.id.alarm_start_button);
		assertTrue(ScreenNavigator.currentFragment instanceof ActivatedAlarmFragment);
	}
}
