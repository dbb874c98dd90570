/*
 * Takes a night from the alarm ringing through snooze to the slide up that ends it, and on to the
 * mood and heart-rate screens that follow. Each test starts a night with NightSteps.night, then
 * shakes, fires the receiver and slides up, and checks the stored night row and the screen shown.
 * The helpers read shadow state: vibrating reads the simulated vibrator, rang compares the state
 * text with AppSettings.savedWakeUpMessage, and flash reports a camera flash to the package
 * manager. Without flash() the heart-rate screen is skipped. defaults() runs before and after each
 * test, resetting the shared statics.
 */
package com.dorneria.sleepcycle.smartcyclealarm;

import static com.dorneria.sleepcycle.smartcyclealarm.NightSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;

import com.dorneria.sleepcycle.smartcyclealarm.Global.AlarmState;
import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;
import com.dorneria.sleepcycle.smartcyclealarm.Global.SoundManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.TimeZone;

import app.alarm.ActivatedAlarmFragment;
import app.alarm.AlarmFragment;
import app.alarm.HeartRateFragment;
import app.alarm.MoodFragment;
import app.screen.ScreenNavigator;
import app.sessions.SessionStore;

/** The alarm ringing, snooze, the slide up that ends the night, and the mood and heart-rate screens after it. */
@RunWith(RobolectricTestRunner.class)
public class WakeUpTest {
	@Before
	@After
	public void defaults() {
		NightSteps.defaults();
	}

	private static boolean vibrating() {
		return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
	}

	private static boolean rang() {
		return AppSettings.savedWakeUpMessage.equals(text(R.id.activated_state));
	}

	private static void flash() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
	}

	@Test
	public void movementInTheWindowRingsThenSnoozeSilences() {
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata")); // half an hour off UTC
		night(10); // the window opened 20 minutes ago
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// The music volume is taken before ringing so the test can check that it rises and that
		// snooze puts it back.
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		shake(5);
		assertTrue(rang());
		assertTrue(SoundManager.player.isPlaying() && SoundManager.looping); // the alarm sound, rising
		assertFalse(vibrating());
		Host.settle(61);
		assertTrue(vibrating()); // a minute on
		assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);
		click(R.id.snooze_but);
		assertFalse(vibrating());
		assertNull(SoundManager.player);
		// Snooze restores the music stream to exactly the level it had before ringing.
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		fire();
		// The text itself is the failure message, so a mismatch shows what was on screen; after
		// snoozing, the countdown must read 4 or 5 minutes.
		assertTrue(text(R.id.snooze_text), text(R.id.snooze_text).matches("Snoozing 0[45]:[0-5]\\d"));
	}

	@Test
	public void ringsOnMovementOnlyInTheWindowAndAtTheAlarmTimeAnyway() throws Exception {
		night(120); // the window opens in 90 minutes
		shake(5);
		// Movement before the wake-up window opens does not ring.
		assertFalse(rang());
		AppSettings.wakeupPhaseOn = false; // no window at all
		night(10);
		// With no wake-up window, the settings line shows just the alarm time.
		assertEquals(alarmTime, text(R.id.activated_time_settings));
		shake(5);
		assertFalse(rang());
		while (Calendar.getInstance().get(Calendar.SECOND) > 40) { // the alarm minute must not run out before the tick
			Thread.sleep(100);
		}
		// night(0) puts the alarm at the current minute, so the next fire rings without any
		// movement.
		night(0);
		fire();
		assertTrue(rang());
	}

	@Test
	public void vibrationModesAndTheSnoozeRunningOut() throws Exception {
		// Sound-only mode keeps looping past the minute at which vibration would start, and never
		// vibrates.
		AppSettings.vibrationValue = AppSettings.soundOnlyMode;
		night(10);
		shake(5);
		Host.settle(61);
		assertTrue(SoundManager.looping);
		assertFalse(vibrating());
		click(R.id.snooze_but);
		fire();
		assertNull(SoundManager.player);
		// The host cannot move the wall clock on five minutes: the snooze's end is brought to now.
		Field end = ActivatedAlarmFragment.class.getDeclaredField("snoozeEnd");
		// snoozeEnd is private, so reflection opens it. The Calendar held by AppSettings.tracker
		// is changed in place, and the next fire treats the snooze as over.
		end.setAccessible(true);
		((Calendar) end.get(AppSettings.tracker)).setTimeInMillis(System.currentTimeMillis());
		fire();
		assertTrue(SoundManager.looping); // rings again

		// Vibration-only mode vibrates at once on movement and starts no looping sound.
		AppSettings.vibrationValue = AppSettings.vibrationOnlyMode;
		night(10);
		shake(5);
		assertTrue(vibrating());
		assertFalse(SoundManager.looping);
	}

	@Test
	public void slidingUpClosesTheNightAndAsksTheMood() {
		AppSettings.testMode = true;
		night(10);
		shake(5); // rings; the jolt goes into the next point
		pause();
		fire();
		slideUp();
		// The row holds start, end, their difference (night[1] - night[0]), the quality
		// percentage, then the heart rate and the mood.
		int[] night = row(AppSettings.sessionId);
		assertTrue(night[1] > night[0]);
		assertEquals(night[1] - night[0], night[2]);
		assertEquals(66, night[3]); // two still points (deep) and a jolt (awake)
		assertTrue(ScreenNavigator.currentFragment instanceof MoodFragment);
	}

	@Test
	public void qualityCountsDeepWholeAndLightHalf() {
		AppSettings.testMode = true;
		night(10);
		shake(5);
		for (int value : new int[] {150, 450, 451}) { // the band edges on 0..600
			// Each extra point is dated a minute after the start and takes its value from the
			// AlarmState statics that insertGraphPoint stores.
			AlarmState.pointTime = AlarmState.sessionStart + 60;
			AlarmState.pointValue = value;
			SessionStore.insertGraphPoint(activity);
		}
		// Five points give (3 deep + 0.5 for the light one) / 5 = 70%; in the test above, 2 / 3
		// gives 66, so the percentage is cut, not rounded.
		slideUp();
		assertEquals(70, row(AppSettings.sessionId)[3]); // deep 0, 0 and 150, light 450, awake 451
	}

	@Test
	public void shortNightsGoAndTheScreensAfterFollowTheSettings() {
		night(240);
		int id = AppSettings.sessionId;
		slideUp();
		assertNull(row(id)); // under 15 minutes
		assertTrue(ScreenNavigator.currentFragment instanceof AlarmFragment);

		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		night(10);
		shake(5);
		AlarmState.sessionStart -= 8 * 3600 + 600; // the night began 8 h 10 min ago
		slideUp();
		// The night's length from row[2], read through calendarAt, must format as 8:10 after the
		// start was moved back 8 h 10 min.
		assertEquals("8:10", AppSettings.formatDate(AlarmState.calendarAt(row(AppSettings.sessionId)[2]), "H:mm"));
		assertTrue(ScreenNavigator.currentFragment instanceof MoodFragment);

		AppSettings.testMode = true;
		night(240); // never rang: no mood
		slideUp();
		assertTrue(ScreenNavigator.currentFragment instanceof AlarmFragment);

		// Mood is off and heart rate is on, but flash() is not called here.
		AppSettings.showWakeUpMood = false;
		AppSettings.showHeartRate = true;
		night(10);
		shake(5);
		slideUp();
		assertTrue(ScreenNavigator.currentFragment instanceof AlarmFragment); // no flash
	}

	@Test
	public void moodAndCountedHeartRateAreStoredInTheNight() throws Exception {
		AppSettings.testMode = AppSettings.showHeartRate = true;
		flash();
		night(10);
		shake(5);
		slideUp();
		// Choosing mood_3 is stored as 3 in night[5].
		click(R.id.mood_3);
		Host.tap(activity.findViewById(R.id.heart_start));
		// The count starts by showing 10 before any seconds are counted.
		assertEquals("10", text(R.id.count_text));
		((HeartRateFragment) ScreenNavigator.currentFragment).tickInterval = 5; // after the first second, a counted second passes in 5 ms
		Thread.sleep(1500);
		Host.settle(1);
		// Once the count has run out, the bottom text asks the user to pick a rate or count again.
		assertEquals(activity.getString(R.string.selectHeartRateOrRecountKey), text(R.id.heart_bottom_text));
		NumberPicker picker = activity.findViewById(R.id.heart_picker);
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 11; i++) { // a finger turns the picker up
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// The finger moves from y 90 to -110 in steps of 20, 100 ms apart; Math.min keeps the
			// UP event at the last MOVE position.
			Host.touch(picker, action, 30, 90 - Math.min(i, 10) * 20, t + i * 100);
		}
		Host.settle(2);
		assertTrue(picker.getValue() > 0);
		click(R.id.heart_save);
		// If the picker landed on 12, for example, night[4] is (10 + 12) * 3 = 66.
		int[] night = row(AppSettings.sessionId);
		assertEquals((10 + picker.getValue()) * 3, night[4]); // beats in 20 s, per minute
		assertEquals(3, night[5]);
		assertTrue(ScreenNavigator.currentFragment instanceof AlarmFragment);
	}

	@Test
	public void heartRateStopStartsOverAndSkipStoresNothing() {
		AppSettings.testMode = AppSettings.showHeartRate = true;
		AppSettings.showWakeUpMood = false;
		flash();
		AlarmState.heartRate = 90; // the last night's count
		night(10);
		shake(5);
		slideUp();
		assertTrue(ScreenNavigator.currentFragment instanceof HeartRateFragment);
		Host.tap(activity.findViewById(R.id.heart_start));
		// Stop returns the screen to its start state, with the start button shown and stop hidden.
		click(R.id.heart_stop);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.heart_start).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.heart_stop).getVisibility());
		click(R.id.heart_skip);
		assertTrue(ScreenNavigator.currentFragment instanceof AlarmFragment);
		// Skip leaves the night's heart rate at 0, although AlarmState.heartRate held 90.
		assertEquals(0, row(AppSettings.sessionId)[4]);
	}
}
