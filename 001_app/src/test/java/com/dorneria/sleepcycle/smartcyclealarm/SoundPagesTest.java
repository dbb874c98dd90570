/*
 * Drives the alarm-sound and sleep-aid-sound pages reached from the settings screen that
 * SettingsUi.openSettings opens. Each test taps a row by its title text, then checks which row is
 * marked, whether SoundManager.player is playing, what was written to the activity's preferences
 * and which screen the back icon leads to. Both helpers read shared state: marked reads the
 * drawable resource of a row's small image, and playing reads the static SoundManager.player. The
 * sleep-aid test sets two AppSettings fields before openSettings, because openSettings does not
 * assign them.
 */
package com.dorneria.sleepcycle.smartcyclealarm;

import static com.dorneria.sleepcycle.smartcyclealarm.SettingsUi.*;
import static org.junit.Assert.*;

import android.content.ContentValues;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;
import com.dorneria.sleepcycle.smartcyclealarm.Global.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.screen.ScreenNavigator;

/** The alarm sound list and the sleep-aid sound list. */
@RunWith(RobolectricTestRunner.class)
public class SoundPagesTest {

	/**
	 * A row counts as chosen when its song_line_img drawable was created from small_circle_on;
	 * row() returns null when no TextView on the current screen shows the title, and the
	 * findViewById call then throws.
	 */
	private static boolean marked(String title) {
		return resId(((ImageView) row(title).findViewById(R.id.song_line_img)).getDrawable()) == R.drawable.small_circle_on;
	}

	/**
	 * A null player counts as not playing, so this check is false both after a stop and before any
	 * sound was started.
	 */
	private static boolean playing() {
		return SoundManager.player != null && SoundManager.player.isPlaying();
	}

	@Test
	public void alarmSoundListsAppSoundsAndRingtonesAndChoiceIsMarkedPlayedAndSaved() {
		// The ringtone goes into the simulated media store before the app starts, and IS_ALARM
		// flags it, so the alarm list shows "Bell" beside the app's own sounds such as "alarm-2".
		ContentValues ringtone = new ContentValues();
		ringtone.put(MediaStore.Audio.Media.TITLE, "Bell");
		ringtone.put(MediaStore.Audio.Media.TITLE_KEY, "bell");
		ringtone.put(MediaStore.Audio.Media.IS_ALARM, 1);
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, ringtone);
		openSettings();
		tap(row(AppSettings.alarmSoundLabel));
		assertNotNull(row("alarm-2"));
		// "default" starts out marked because openSettings sets AppSettings.alarmSound to
		// "default".
		assertTrue(marked("default"));
		tap(row("Bell"));
		assertTrue(marked("Bell"));
		assertFalse(marked("default"));
		assertTrue(playing());
		assertEquals("Bell", prefs().getString("alarmSound", null));
		tap(view(R.id.icon1));
		assertEquals(ScreenNavigator.SETTINGS_SCREEN, ScreenNavigator.currentScreen);
		// Leaving through the back icon both returns to the settings screen and drops the preview
		// player.
		assertNull(SoundManager.player);

		// Opened again, the list holds just the rows shown, and a new choice moves the mark.
		tap(row(AppSettings.alarmSoundLabel));
		// The view list must be as long as the two sound lists together, so reopening the page
		// must not add a second set of rows.
		assertEquals(SoundManager.alarmSounds.size() + SoundManager.ringtoneSounds.size(), SoundManager.alarmViews.size());
		tap(row("alarm-2"));
		assertTrue(marked("alarm-2"));
		assertFalse(marked("Bell"));
		assertEquals(1, prefs().getInt("selectedSongId", 0));
	}

	@Test
	public void sleepAidSoundListChoosesPlaysAndSavesAndGoesBackToSleepAidPage() {
		// openSettings leaves these two fields alone, so the chosen aid sound "krik-krik" is still
		// in place when its page opens and can be checked as marked.
		AppSettings.selectedAidSongId = SoundManager.aidSoundIdLimit;
		AppSettings.sleepAidSound = "krik-krik";
		openSettings();
		tap(row(AppSettings.sleepAidSoundLabel));
		// aid_but1 leads on from the sleep-aid page to its sound list.
		tap(view(R.id.aid_but1));
		assertEquals(ScreenNavigator.SLEEP_AID_SOUND_SCREEN, ScreenNavigator.currentScreen);
		assertTrue(marked("krik-krik"));
		tap(row("aid-2"));
		assertTrue(marked("aid-2"));
		assertFalse(marked("krik-krik"));
		assertTrue(playing());
		assertEquals("aid-2", prefs().getString("sleepAidSound", null));
		assertEquals(SoundManager.aidSounds.size(), SoundManager.aidViews.size());
		tap(view(R.id.icon1));
		// Back from the aid sound list goes to the sleep-aid page, one step up, not to settings,
		// and stops the preview.
		assertEquals(ScreenNavigator.SLEEP_AID_SCREEN, ScreenNavigator.currentScreen);
		assertNull(SoundManager.player);
	}
}
