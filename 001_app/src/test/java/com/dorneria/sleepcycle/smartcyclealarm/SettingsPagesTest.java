/*
 * Opens each settings sub-page from its row on the settings screen and works its controls: the
 * message editor, on/off switches, number wheels and mode buttons. After each step it reads back
 * the saved preferences and the views' alpha, enabled state or drawable. SettingsUi supplies the
 * helpers for opening settings, finding rows and views, and stepping a wheel.
 */
package com.dorneria.sleepcycle.smartcyclealarm;

import static com.dorneria.sleepcycle.smartcyclealarm.SettingsUi.*;
import static org.junit.Assert.*;

import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.screen.ScreenNavigator;

/** The wake-up message, phase, snooze, vibration and sleep-aid pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {

	@Test
	public void wakeUpMessageSaveStoresTheEditCancelDropsIt() {
		openSettings();
		tap(row(AppSettings.changeWakeUpMessageLabel));
		EditText text = view(R.id.mess_text);
		// The page opens with the saved message. Save writes the edit to the "wakeUpMessage"
		// preference and returns to the settings screen.
		assertEquals(AppSettings.savedWakeUpMessage, text.getText().toString());
		text.setText("Rise and shine");
		tap(view(R.id.mess_save));
		assertEquals(ScreenNavigator.SETTINGS_SCREEN, ScreenNavigator.currentScreen);
		assertEquals("Rise and shine", prefs().getString("wakeUpMessage", null));

		tap(row(AppSettings.changeWakeUpMessageLabel));
		text = view(R.id.mess_text);
		assertEquals("Rise and shine", text.getText().toString());
		text.setText("Not this");
		// Cancel also returns, but the saved message is kept and the edit is dropped.
		tap(view(R.id.mess_cancel));
		assertEquals(ScreenNavigator.SETTINGS_SCREEN, ScreenNavigator.currentScreen);
		assertEquals("Rise and shine", prefs().getString("wakeUpMessage", null));
	}

	@Test
	public void phaseAndSnoozeSwitchesFadeThePickerAndPickedLengthIsSaved() {
		openSettings();
		tap(row(AppSettings.wakeUpPhaseLabel));
		EditText input = (EditText) ((NumberPicker) view(R.id.phase_picker)).getChildAt(0); // the wheel draws in its size and colour
		assertEquals(activity.getResources().getDimension(R.dimen.middle_text_size), input.getTextSize(), 0f);
		assertEquals(activity.getColor(R.color.white), input.getCurrentTextColor());
		// The page's switch turns the phase off and fades its content to alpha 0; a second tap
		// restores both.
		tap(view(R.id.type1_check));
		assertFalse(prefs().getBoolean("wakeupPhaseIsOn", true));
		assertEquals(0f, view(R.id.phase_content).getAlpha(), 0f);
		tap(view(R.id.type1_check));
		assertTrue(prefs().getBoolean("wakeupPhaseIsOn", false));
		assertEquals(1f, view(R.id.phase_content).getAlpha(), 0f);
		// One step on the wheel moves the phase to 45 minutes, and the info text repeats that
		// length.
		pickNext(view(R.id.phase_picker));
		assertEquals(45, prefs().getInt("wakeupPhase", 0));
		assertTrue(((TextView) view(R.id.phase_info_txt)).getText().toString().contains("45 minutes"));
		// On these pages icon1 leads back to the settings screen.
		tap(view(R.id.icon1));

		tap(row(AppSettings.snoozeAlarmLabel));
		tap(view(R.id.type1_check));
		assertFalse(prefs().getBoolean("snoozeIsOn", true));
		assertEquals(0f, view(R.id.snooze_content).getAlpha(), 0f);
		tap(view(R.id.type1_check));
		pickNext(view(R.id.snooze_picker));
		assertTrue(prefs().getBoolean("snoozeIsOn", false));
		assertEquals(7, prefs().getInt("snoozeValue", 0));
		tap(view(R.id.icon1));
		assertEquals(ScreenNavigator.SETTINGS_SCREEN, ScreenNavigator.currentScreen);
	}

	@Test
	public void vibrationMarksAndSavesTheChosenMode() {
		openSettings();
		tap(row(AppSettings.vibrationLabel));
		int[] buttons = {R.id.vibr_but1, R.id.vibr_but2, R.id.vibr_but3};
		int[] on = {R.drawable.blue_btn, R.drawable.green_btn, R.drawable.red_btn};
		// Going from mode 2 down to 0 makes each tap change the choice. After each tap only the
		// chosen button shows its own on drawable, and each index has a different one.
		for (int mode = 2; mode >= 0; mode--) {
			tap(view(buttons[mode]));
			assertEquals(mode, prefs().getInt("vibtationValue", -1));
			for (int i = 0; i < 3; i++) {
				assertEquals(i == mode, resId(view(buttons[i]).getBackground()) == on[i]);
			}
		}
	}

	@Test
	public void sleepAidSwitchFadingModeAndFadeOutLengthAreSaved() {
		openSettings();
		tap(row(AppSettings.sleepAidSoundLabel));
		// Turning the aid off fades its content and disables the mode buttons.
		tap(view(R.id.type1_check));
		assertFalse(prefs().getBoolean("aidIsOn", true));
		assertEquals(0f, view(R.id.aid_content).getAlpha(), 0f);
		assertFalse(view(R.id.aid_but1).isEnabled());
		tap(view(R.id.type1_check));
		assertTrue(prefs().getBoolean("aidIsOn", false));

		NumberPicker picker = view(R.id.aid_picker);
		// The picker starts disabled while the fade-out is automatic. The manual button (aid_but3)
		// enables it, and the automatic button (aid_but2) disables it again.
		assertFalse(picker.isEnabled());
		tap(view(R.id.aid_but3));
		assertFalse(prefs().getBoolean("aidIsAutomatic", true));
		assertTrue(picker.isEnabled());
		// One step on the wheel sets a fade-out of 20.
		pickNext(picker);
		assertEquals(20, prefs().getInt("aidValue", 0));
		tap(view(R.id.aid_but2));
		assertTrue(prefs().getBoolean("aidIsAutomatic", false));
		assertFalse(picker.isEnabled());
	}
}
