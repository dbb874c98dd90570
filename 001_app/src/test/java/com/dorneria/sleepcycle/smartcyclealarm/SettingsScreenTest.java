/*
 * Checks the settings screen's layout and rows: that its lists are fully laid out, that the alarm
 * switch collapses and restores the expandable part, and that the volume row sets the music
 * stream. It also checks that each arrow row opens its page and that back returns to the same
 * scroll offset. The heart-rate switch is tested through the camera permission request, with the
 * answer handed to the activity as the system would.
 */
package com.dorneria.sleepcycle.smartcyclealarm;

import static com.dorneria.sleepcycle.smartcyclealarm.SettingsUi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;

import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;
import com.dorneria.sleepcycle.smartcyclealarm.Views.PinkSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import app.screen.ScreenNavigator;
import app.settings2.MainSettings;

/** The settings screen's switches, arrow rows and volume row. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

	@Test
	public void switchesSaveArrowRowsOpenTheirPagesAndVolumeRowSetsVolume() {
		MainActivity activity = openSettings();
		MainSettings settings = (MainSettings) ScreenNavigator.currentFragment;
		// The expandable part's height while the alarm is on, which is the size it must return to.
		int open = settings.expandableLayout.getHeight();
		// Each list is as tall as its rows, and each row shows at the layouts' row height.
		int rowHeight = activity.getResources().getDimensionPixelSize(R.dimen.row_h);
		// Every row of each list is laid out (the child count equals the item count), each row is
		// row_h tall, and a list takes count × (row + divider). The centre list's total must match
		// the expandable part's open height.
		for (ListView list : new ListView[] {view(R.id.sett_list_center), view(R.id.sett_list_bottom)}) {
			assertEquals(list.getCount(), list.getChildCount());
			assertEquals(rowHeight, list.getChildAt(list.getCount() - 1).getHeight());
			assertEquals(list.getCount() * (rowHeight + list.getDividerHeight()),
					list == view(R.id.sett_list_center) ? open : list.getHeight());
		}
		// A tap anywhere on the alarm row turns the alarm off and collapses the expandable part to
		// 0; a tap on its switch turns it back on.
		tap(row(AppSettings.alarmIsOnLabel));
		assertFalse(prefs().getBoolean("alarmModeIsOn", true));
		assertEquals(0, settings.expandableLayout.getHeight());
		tap(row(AppSettings.alarmIsOnLabel).findViewById(R.id.type1_check));
		assertTrue(prefs().getBoolean("alarmModeIsOn", false));
		assertEquals(open, settings.expandableLayout.getHeight());
		tap(row(AppSettings.enhanceAlarmSoundLabel));
		tap(row(AppSettings.showWakeUpMoodLabel));
		assertFalse(prefs().getBoolean("enhanceAlarmSound", true));
		assertFalse(prefs().getBoolean("showWakeUpMood", true));

		((SeekBar) view(R.id.type3_seek)).setProgress(80);
		// Progress 80 sets the music stream to 80 % of its maximum in integer steps, so a maximum
		// of 15 gives 12, and saves 80.
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 8 / 10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(80, prefs().getInt("volumeValue", 0));

		// Parallel to pages: each row label must open the screen at the same index.
		String[] rows = {AppSettings.alarmSoundLabel, AppSettings.wakeUpPhaseLabel, AppSettings.changeWakeUpMessageLabel,
				AppSettings.vibrationLabel, AppSettings.snoozeAlarmLabel, AppSettings.sleepAidSoundLabel,
				AppSettings.databaseLabel, AppSettings.sensitivityCalibrationLabel};
		int[] pages = {ScreenNavigator.ALARM_SOUND_SCREEN, ScreenNavigator.WAKE_UP_PHASE_SCREEN,
				ScreenNavigator.WAKE_UP_MESSAGE_SCREEN, ScreenNavigator.VIBRATION_SCREEN, ScreenNavigator.SNOOZE_SCREEN,
				ScreenNavigator.SLEEP_AID_SCREEN, ScreenNavigator.DATABASE_SCREEN, ScreenNavigator.CALIBRATION_SCREEN};
		for (int i = 0; i < rows.length; i++) {
			ScrollView scroll = ((MainSettings) ScreenNavigator.currentFragment).scrollView;
			// Scrolled to 60 and then to the row, so the offset is not 0 and must come back
			// unchanged after back.
			scroll.scrollTo(0, 60);
			View target = row(rows[i]);
			Host.show(target);
			int scrolled = scroll.getScrollY();
			tap(target);
			assertEquals(rows[i], pages[i], ScreenNavigator.currentScreen);
			assertTrue(ScreenNavigator.currentFragment.isResumed());
			// Back must return to the settings screen and restore the scroll offset.
			activity.onBackPressed();
			Host.settle(1);
			assertEquals(ScreenNavigator.SETTINGS_SCREEN, ScreenNavigator.currentScreen);
			assertEquals(scrolled, ((MainSettings) ScreenNavigator.currentFragment).scrollView.getScrollY());
		}
	}

	@Test
	public void heartRateAsksForCameraAndTurnsBackOffGreyedWhenRefused() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		MainActivity activity = openSettings();
		PinkSwitch heart = row(AppSettings.countHeartRateLabel).findViewById(R.id.type1_check);
		// With a camera flash present, the heart-rate switch asks for the camera; until an answer
		// comes, the setting stays off.
		tap(heart);
		PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
		assertFalse(AppSettings.showHeartRate);

		shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
		// A refusal unchecks the switch, greys its icon with a colour filter and saves false.
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[]{PackageManager.PERMISSION_DENIED});
		Host.settle(1);
		assertFalse(heart.isChecked());
		assertNotNull(((ImageView) row(AppSettings.countHeartRateLabel).findViewById(R.id.type1_img)).getColorFilter());
		assertFalse(prefs().getBoolean("showHeartRate", true));

		// With the camera allowed, the switch just turns it on and off.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		tap(heart);
		assertTrue(heart.isChecked());
		assertTrue(prefs().getBoolean("showHeartRate", false));
	}
}
