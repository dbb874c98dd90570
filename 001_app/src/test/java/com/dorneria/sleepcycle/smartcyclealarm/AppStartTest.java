/*
 * Starts MainActivity on a phone prepared by Host and checks what a user meets first: the loading
 * dialog, the dialog for a phone without an accelerometer, switching screens from the drawer menu,
 * and the back key. Most tests use Host.start, which lets the app settle for 6 simulated seconds;
 * the navigation state is then read from ScreenNavigator's static fields.
 */
package com.dorneria.sleepcycle.smartcyclealarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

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

/** The start, the drawer menu and the back key. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startShowsAlarmScreenAndMenuAndClosesLoadingDialogWhenNoAdComes() {
		Host.preparePhone(true, false);
		// Built directly rather than through Host.start, whose 6 s settle would close the loading
		// dialog before it can be seen.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(activity.loadingDialog.isShowing());
		// The ad stand-in answers no-fill; the dialog closes 2 s later, before its 5 s fallback.
		Host.settle(3);
		assertFalse(activity.loadingDialog.isShowing());
		assertTrue(ScreenNavigator.currentFragment instanceof AlarmFragment);
		assertTrue(ScreenNavigator.currentFragment.isAdded());
		assertNotNull(activity.findViewById(R.id.sun_img));
		assertNotNull(MainActivity.drawerLayout.findViewById(R.id.but4));
		// Only the shown screen's menu icon has no colour filter; the other icons are tinted.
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
		// OK closes the dialog and also finishes the activity.
		Host.tap(dialog.findViewById(R.id.dialog_ok));
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuEntriesTappedInTheDrawerSwitchScreensAndTheShownOneOnlyClosesIt() {
		Host.preparePhone(true, false);
		MainActivity activity = Host.start();
		// Each row holds a drawer entry, the screen class it must show, and that entry's menu
		// icon. The alarm entry comes last, so each tap moves to a screen other than the one
		// shown.
		Object[][] menu = {{R.id.but2, ChartHolder.class, activity.menuImage2},
				{R.id.but3, MainSettings.class, activity.menuImage3},
				{R.id.but4, InfoMainFragment.class, activity.menuImage4},
				{R.id.but1, AlarmFragment.class, activity.menuImage1}};
		for (Object[] row : menu) {
			Host.menu(activity, (Integer) row[0]);
			assertFalse(MainActivity.drawerLayout.isDrawerOpen(GravityCompat.START));
			Fragment shown = ScreenNavigator.currentFragment;
			assertSame(row[1], shown.getClass());
			assertNull(((android.widget.ImageView) row[2]).getColorFilter());
			// Checks that one other icon is tinted: the alarm icon, or the chart icon when the
			// alarm row is the one tested.
			assertNotNull((row[2] == activity.menuImage1 ? activity.menuImage2 : activity.menuImage1).getColorFilter());

			// Tapping the entry of the screen already shown must only close the drawer and keep
			// the same fragment instance.
			Host.openMenu(activity);
			assertTrue(MainActivity.drawerLayout.isDrawerOpen(GravityCompat.START));
			Host.tap(activity.findViewById((Integer) row[0]));
			// Sixty 16 ms frames, drawn each time, let the drawer's closing slide finish before
			// its state is read.
			Host.frames(activity, 1);
			assertFalse(MainActivity.drawerLayout.isDrawerOpen(GravityCompat.START));
			assertSame(shown, ScreenNavigator.currentFragment);
		}
	}

	@Test
	public void backKeyReturnsFromSubPageAndLeavesFromMainScreen() {
		Host.preparePhone(true, false);
		MainActivity activity = Host.start();
		Host.menu(activity, R.id.but3);
		// Opened straight from the settings screen, so it is a sub-page whose back target is
		// MainSettings.
		ScreenNavigator.showScreen(ScreenNavigator.VIBRATION_SCREEN, "RIGHT_TO_LEFT");
		Host.settle(1);
		assertTrue(ScreenNavigator.currentFragment instanceof VibrationSettings);
		pressBack(activity);
		assertTrue(ScreenNavigator.currentFragment instanceof MainSettings);
		assertFalse(activity.isFinishing());
		// Back on the settings screen, which was reached from the menu, finishes the activity
		// instead of moving to another screen.
		pressBack(activity);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backKeyDoesNothingOnScreenThatBlocksIt() {
		Host.preparePhone(true, false);
		MainActivity activity = Host.start();
		ScreenNavigator.showScreen(ScreenNavigator.CHARGER_SCREEN, "FADE");
		Host.settle(1);
		// The charger notice is a screen on which back does nothing: the screen stays and the
		// activity keeps running.
		pressBack(activity);
		assertEquals(ScreenNavigator.CHARGER_SCREEN, ScreenNavigator.currentScreen);
		assertFalse(activity.isFinishing());
	}

	private static void pressBack(MainActivity activity) {
		// Calls onKeyDown directly rather than through the window, then runs the looper for a
		// second so that any screen change completes.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Host.settle(1);
	}
}
