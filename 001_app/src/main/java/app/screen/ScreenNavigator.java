/*
 * Switches the activity's single content area between numbered screens. Each screen is one
 * fragment instance created in registerScreens and looked up by its id in showScreen. All state is
 * static: currentScreen and previousScreen record the last switch. showScreen uses previousScreen
 * to decide which shared values survive the move: the settings scroll position, the counter and
 * the selected session index. registerScreens has to run before the first showScreen call, because
 * showScreen puts whatever the map holds for the id into the container. The two shortcut methods
 * fix a screen and an animation, and runPendingAction hands the stored pendingAction to a Handler.
 */
package app.screen;

import app.alarm.ActivatedAlarmFragment;
import app.alarm.AlarmFragment;
import app.alarm.ChargerFragment;
import app.alarm.HeartRateFragment;
import app.alarm.MoodFragment;

import app.settings.CalibratorFragment;
import app.settings.DatabaseSettingsFragment;
import app.settings.MessageSettingsFragment;
import app.settings.PhaseSettingsFragment;
import app.settings.SleepAidFragment;
import app.settings.SleepAidSoundFragment;
import app.settings.SnoozeSettingsFragment;
import app.settings.SoundSettingsFragment;
import app.settings.VibrationSettings;

import app.settings2.MainSettings;

import info.InfoMainFragment;
import info.InfoTextFragment;

import graph.CalendarGraphFragment;
import graph.ChartHolder;
import graph.FullScreenGraphFragment;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dorneria.sleepcycle.smartcyclealarm.Global.AlarmState;
import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;
import com.dorneria.sleepcycle.smartcyclealarm.MainActivity;
import com.dorneria.sleepcycle.smartcyclealarm.R;

import java.util.HashMap;
import java.util.Map;

public final class ScreenNavigator {
    /**
     * Initialized from ALARM_SCREEN before that field is assigned, so it starts at the int default
     * 0, which happens to equal ALARM_SCREEN's value.
     */
    public static int currentScreen = ScreenNavigator.ALARM_SCREEN;

    /**
     * Ids 0 through 7 are the top-level screens. showScreen and runPendingAction compare them with
     * <= and >, so their numeric order matters, not just that they differ.
     */
    public static int ALARM_SCREEN = 0;
    public static int CHART_SCREEN = 1;
    public static int SETTINGS_SCREEN = 2;
    public static int INFO_SCREEN = 3;
    public static int CHARGER_SCREEN = 4;
    public static int ACTIVATED_ALARM_SCREEN = 5;
    public static int MOOD_SCREEN = 6;
    public static int HEART_RATE_SCREEN = 7;

    /**
     * Sub-page ids are grouped by hundreds: 1xx under the chart, 2xx under settings and 3xx under
     * info. Any new settings sub-page id must fall between CALIBRATION_SCREEN and
     * SLEEP_AID_SOUND_SCREEN, or returning from it resets the settings scroll position.
     */
    public static int STATISTICS_SCREEN = 101;
    public static int CALENDAR_SCREEN = 102;
    public static int CALIBRATION_SCREEN = 201;
    public static int HEART_RATE_SETTINGS_SCREEN = 202;
    public static int ALARM_SOUND_SCREEN = 203;
    public static int WAKE_UP_PHASE_SCREEN = 204;
    public static int WAKE_UP_MESSAGE_SCREEN = 205;
    public static int VIBRATION_SCREEN = 206;
    public static int SNOOZE_SCREEN = 207;
    public static int SLEEP_AID_SCREEN = 208;
    public static int SLEEP_AID_SOUND_SCREEN = 281;
    public static int DATABASE_SCREEN = 209;
    public static int INFO_TEXT_SCREEN = 301;

    /**
     * Set by showScreen from screens, so showing the same id again gives the same instance.
     */
    public static Fragment currentFragment;

    /**
     * Holds one fragment per id. HEART_RATE_SCREEN and HEART_RATE_SETTINGS_SCREEN map to two
     * separate HeartRateFragment instances.
     */
    public static Map<Integer, Fragment> screens = new HashMap<>();

    public static View currentView;
    /**
     * Posted by runPendingAction and not assigned in this class.
     */
    public static Runnable pendingAction;
    public static boolean transitioning = false;
    /**
     * showScreen overwrites this with currentScreen before reading it, so the checks never see the
     * initial -1.
     */
    public static int previousScreen = -1;

    /**
     * Each call builds a new instance for every id and replaces the earlier entries.
     */
    public static void registerScreens() {
        // Main screens
        ScreenNavigator.screens.put(ScreenNavigator.ALARM_SCREEN, new AlarmFragment());
        ScreenNavigator.screens.put(ScreenNavigator.CHART_SCREEN, new ChartHolder());
        ScreenNavigator.screens.put(ScreenNavigator.SETTINGS_SCREEN, new MainSettings());
        ScreenNavigator.screens.put(ScreenNavigator.INFO_SCREEN, new InfoMainFragment());
        ScreenNavigator.screens.put(ScreenNavigator.CHARGER_SCREEN, new ChargerFragment());
        ScreenNavigator.screens.put(ScreenNavigator.ACTIVATED_ALARM_SCREEN, new ActivatedAlarmFragment());
        ScreenNavigator.screens.put(ScreenNavigator.MOOD_SCREEN, new MoodFragment());
        ScreenNavigator.screens.put(ScreenNavigator.HEART_RATE_SCREEN, new HeartRateFragment());


        // Subpages
        ScreenNavigator.screens.put(ScreenNavigator.STATISTICS_SCREEN, new FullScreenGraphFragment());
        ScreenNavigator.screens.put(ScreenNavigator.CALENDAR_SCREEN, new CalendarGraphFragment());

        // Sub-settings pages
        ScreenNavigator.screens.put(ScreenNavigator.CALIBRATION_SCREEN, new CalibratorFragment());
        ScreenNavigator.screens.put(ScreenNavigator.HEART_RATE_SETTINGS_SCREEN, new HeartRateFragment());
        ScreenNavigator.screens.put(ScreenNavigator.ALARM_SOUND_SCREEN, new SoundSettingsFragment());
        ScreenNavigator.screens.put(ScreenNavigator.WAKE_UP_PHASE_SCREEN, new PhaseSettingsFragment());
        ScreenNavigator.screens.put(ScreenNavigator.WAKE_UP_MESSAGE_SCREEN, new MessageSettingsFragment());
        ScreenNavigator.screens.put(ScreenNavigator.SNOOZE_SCREEN, new SnoozeSettingsFragment());
        ScreenNavigator.screens.put(ScreenNavigator.VIBRATION_SCREEN, new VibrationSettings());
        ScreenNavigator.screens.put(ScreenNavigator.SLEEP_AID_SCREEN, new SleepAidFragment());

        ScreenNavigator.screens.put(ScreenNavigator.SLEEP_AID_SOUND_SCREEN, new SleepAidSoundFragment());

        ScreenNavigator.screens.put(ScreenNavigator.DATABASE_SCREEN, new DatabaseSettingsFragment());


        // Subpages for info
        ScreenNavigator.screens.put(ScreenNavigator.INFO_TEXT_SCREEN, new InfoTextFragment());
    }

    /**
     * The screen id must be a key registered in screens. The transition picks enter and exit
     * animations by name, and an unknown name leaves the transaction with no custom animation.
     */
    public static void showScreen(int screen, String transition) {

        // Every switch unblocks the back key, which runPendingAction checks.
        AppSettings.backBlocked = false;

        // Choosing the screen already shown only closes the navigation drawer. When drawerLockable
        // is set, the same screen is committed again instead.
        if (currentScreen == screen && !AppSettings.drawerLockable) {
            AppSettings.drawerLayout.closeDrawers();
            return;
        }

        FragmentTransaction trans = AppSettings.fragmentActivity.getSupportFragmentManager().beginTransaction();

        switch (transition) {
            case "FADE":
                trans.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                break;

            case "UP_TO_DOWN":
                trans.setCustomAnimations(R.anim.up_to_center, R.anim.center_to_down);
                break;

            case "DOWN_TO_UP":
                trans.setCustomAnimations(R.anim.down_to_center, R.anim.center_to_up);
                break;

            case "RIGHT_TO_LEFT":
                trans.setCustomAnimations(R.anim.right_to_center, R.anim.center_to_left);
                break;

            case "LEFT_TO_RIGHT":
                trans.setCustomAnimations(R.anim.left_to_center, R.anim.center_to_right);
                break;

        }

        // previousScreen must take the old value before currentScreen changes, because the resets
        // below read previousScreen as the screen being left.
        previousScreen = currentScreen;
        currentScreen = screen;

        // The screens up to INFO_SCREEN are the main screens.
        if (screen <= INFO_SCREEN) {
            ((MainActivity) AppSettings.activity).updateMenuIcons();
        }

        // settingsScrollPosition is kept only when coming back from the settings screen or one of
        // its sub-pages, numbered 201 through 281.
        if (previousScreen != SETTINGS_SCREEN) {
            if (previousScreen < ScreenNavigator.CALIBRATION_SCREEN || previousScreen > ScreenNavigator.SLEEP_AID_SOUND_SCREEN) {
                AppSettings.settingsScrollPosition = 0;
            }
        }

        // The counter survives only a return from the statistics screen.
        if (previousScreen != STATISTICS_SCREEN) {
            AppSettings.counter = 0;
        }

        // Leaving any screen other than chart, calendar or statistics clears the selected session.
        // SleepChartController.initialize then picks the last session when it sees -1.
        if (previousScreen != CHART_SCREEN && previousScreen != CALENDAR_SCREEN && previousScreen != STATISTICS_SCREEN) {
            AlarmState.selectedIndex = -1;
        }

        // commit schedules the transaction rather than running it at once, so the fragment's view
        // is not yet attached when this method returns.
        currentFragment = ScreenNavigator.screens.get(currentScreen);
        trans.replace(R.id.all_for_shot, currentFragment);
        trans.commit();

        // Fullscreen mode is turned on only for STATISTICS_SCREEN and off for every other screen.
        AppSettings.setFullscreen(ScreenNavigator.currentScreen == ScreenNavigator.STATISTICS_SCREEN);
    }

    public static void showScreenUpToDown() {
        showScreen(CHART_SCREEN, "UP_TO_DOWN");
    }

    public static void showScreenLeftToRight() {
        showScreen(SETTINGS_SCREEN, "LEFT_TO_RIGHT");
    }

    /**
     * The action is posted to the current thread's looper, so it runs after the current event
     * finishes. It is posted only when the back key is unblocked and a screen above INFO_SCREEN is
     * shown.
     */
    public static void runPendingAction() {
        if (!AppSettings.backBlocked && currentScreen > INFO_SCREEN) {
            new Handler().post(pendingAction);
        }
    }
}
