package com.dorneria.sleepcycle.smartcyclealarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.alarm.AlarmFragment;
import app.screen.ScreenNavigator;
import app.settings.VibrationSettings;
import app.settings2.MainSettings;
import graph.ChartHolder;
import info.InfoMainFragment;

/** Issue 2: the start, the drawer menu and the back key. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startShowsAlarmScreenAndMenuAndClosesLoadingDialogWhenNoAdComes() {
		Host.preparePhone(true, false);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(activity.loadingDialog.isShowing());
		// The ad stand-in answers no-fill; the dialog closes 2 s later, before its 5 s fallback.
		Host.settle(3);
		assertFalse(activity.loadingDialog.isShowing());
		assertTrue(ScreenNavigator.currentFragment instanceof AlarmFragment);
		assertTrue(ScreenNavigator.currentFragment.isAdded());
		assertNotNull(activity.findViewById(R.id.sun_img));
		assertNotNull(MainActivity.drawerLayout.findViewById(R.id.but4));
		assertNull(activity.menuImage1.getColorFilter());
		assertNotNull(activity.menuImage2.getColorFilter());
	}

	@Test
	public void phoneWithoutAccelerometerShowsDialogWhoseOkCloses() {
		Host.preparePhone(false, false);
		MainActivity activity = Host.start();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		TextView message = dialog.findViewById(R.id.dialog_message);
		assertEquals("Your device don't have an accelerometer!", message.getText().toString());
		dialog.findViewById(R.id.dialog_ok).performClick();
		Host.settle(1);
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuButtonsSwitchScreensAndHighlightTheOneShown() {
		Host.preparePhone(true, false);
		MainActivity activity = Host.start();
		Object[][] menu = {{activity.button2, ChartHolder.class, activity.menuImage2},
				{activity.button3, MainSettings.class, activity.menuImage3},
				{activity.button4, InfoMainFragment.class, activity.menuImage4},
				{activity.button1, AlarmFragment.class, activity.menuImage1}};
		for (Object[] row : menu) {
			((android.view.View) row[0]).performClick();
			Host.settle(1);
			assertSame(row[1], ScreenNavigator.currentFragment.getClass());
			assertNull(((android.widget.ImageView) row[2]).getColorFilter());
			assertNotNull((row[2] == activity.menuImage1 ? activity.menuImage2 : activity.menuImage1).getColorFilter());
		}
	}

	@Test
	public void eachMainScreenMenuButtonOpensDrawerAndChoosingShownScreenOnlyClosesIt() {
		Host.preparePhone(true, false);
		MainActivity activity = Host.start();
		android.view.View[] buttons = {activity.button1, activity.button2, activity.button3, activity.button4};
		for (android.view.View button : buttons) {
			button.performClick();
			Host.settle(1);
			Fragment shown = ScreenNavigator.currentFragment;
			shown.getView().findViewById(R.id.icon1).performClick();
			Host.frames(activity, 1);
			assertTrue(MainActivity.drawerLayout.isDrawerOpen(GravityCompat.START));
			button.performClick();
			Host.frames(activity, 1);
			assertFalse(MainActivity.drawerLayout.isDrawerOpen(GravityCompat.START));
			assertSame(shown, ScreenNavigator.currentFragment);
		}
	}

	@Test
	public void backKeyReturnsFromSubPageAndLeavesFromMainScreen() {
		Host.preparePhone(true, false);
		MainActivity activity = Host.start();
		activity.button3.performClick();
		Host.settle(1);
		ScreenNavigator.showScreen(ScreenNavigator.SCREEN_206, "RIGHT_TO_LEFT");
		Host.settle(1);
		assertTrue(ScreenNavigator.currentFragment instanceof VibrationSettings);
		pressBack(activity);
		assertTrue(ScreenNavigator.currentFragment instanceof MainSettings);
		assertFalse(activity.isFinishing());
		pressBack(activity);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backKeyDoesNothingOnScreenThatBlocksIt() {
		Host.preparePhone(true, false);
		MainActivity activity = Host.start();
		ScreenNavigator.showScreen(ScreenNavigator.SCREEN_FOUR, "FADE");
		Host.settle(1);
		pressBack(activity);
		assertEquals(ScreenNavigator.SCREEN_FOUR, ScreenNavigator.currentScreen);
		assertFalse(activity.isFinishing());
	}

	private static void pressBack(MainActivity activity) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Host.settle(1);
	}
}
