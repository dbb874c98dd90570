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

/**
 * Holds the current screen and the shared fragment instances, and switches between them with a
 * single replace-style transaction.
 */
public final class ScreenNavigator {
    /**
     * Initialized from SCREEN_ZERO before that field is assigned, so it starts at the int default
     * 0, which happens to equal SCREEN_ZERO's value.
     */
    public static int currentScreen = ScreenNavigator.SCREEN_ZERO;

    public static int SCREEN_ZERO = 0;
    public static int SCREEN_ONE = 1;
    public static int SCREEN_TWO = 2;
    public static int SCREEN_THREE = 3;
    public static int SCREEN_FOUR = 4;
    public static int SCREEN_FIVE = 5;
    public static int SCREEN_SIX = 6;
    public static int SCREEN_SEVEN = 7;

    public static int SCREEN_101 = 101;
    public static int SCREEN_102 = 102;
    public static int SCREEN_201 = 201;
    public static int SCREEN_202 = 202;
    public static int SCREEN_203 = 203;
    public static int SCREEN_204 = 204;
    public static int SCREEN_205 = 205;
    public static int SCREEN_206 = 206;
    public static int SCREEN_207 = 207;
    public static int SCREEN_208 = 208;
    public static int SCREEN_281 = 281;
    public static int SCREEN_209 = 209;
    public static int SCREEN_301 = 301;

    public static Fragment currentFragment;

    public static Map<Integer, Fragment> screens = new HashMap<>();

    public static View currentView;
    public static Runnable pendingAction;
    public static boolean transitioning = false;
    public static int previousScreen = -1;

    /**
     * Each fragment instance is created once and reused on every visit. HeartRateFragment is
     * registered under two keys as two separate instances.
     */
    public static void registerScreens() {
        // Main screens
        ScreenNavigator.screens.put(ScreenNavigator.SCREEN_ZERO, new AlarmFragment());//0
        ScreenNavigator.screens.put(ScreenNavigator.SCREEN_ONE, new ChartHolder());//1
        ScreenNavigator.screens.put(ScreenNavigator.SCREEN_TWO, new MainSettings());//2
        ScreenNavigator.screens.put(ScreenNavigator.SCREEN_THREE, new InfoMainFragment());//3
        ScreenNavigator.screens.put(ScreenNavigator.SCREEN_FOUR, new ChargerFragment());//4
        ScreenNavigator.screens.put(ScreenNavigator.SCREEN_FIVE, new ActivatedAlarmFragment());//5
        ScreenNavigator.screens.put(ScreenNavigator.SCREEN_SIX, new MoodFragment());//6
        ScreenNavigator.screens.put(ScreenNavigator.SCREEN_SEVEN, new HeartRateFragment());//7


        // Subpages
        ScreenNavigator.screens.put(ScreenNavigator.SCREEN_101, new FullScreenGraphFragment());
        ScreenNavigator.screens.put(ScreenNavigator.SCREEN_102, new CalendarGraphFragment());

        // Sub-settings pages
        ScreenNavigator.screens.put(ScreenNavigator.SCREEN_201, new CalibratorFragment());
        ScreenNavigator.screens.put(ScreenNavigator.SCREEN_202, new HeartRateFragment());
        ScreenNavigator.screens.put(ScreenNavigator.SCREEN_203, new SoundSettingsFragment());
        ScreenNavigator.screens.put(ScreenNavigator.SCREEN_204, new PhaseSettingsFragment());
        ScreenNavigator.screens.put(ScreenNavigator.SCREEN_205, new MessageSettingsFragment());
        ScreenNavigator.screens.put(ScreenNavigator.SCREEN_207, new SnoozeSettingsFragment());
        ScreenNavigator.screens.put(ScreenNavigator.SCREEN_206, new VibrationSettings());
        ScreenNavigator.screens.put(ScreenNavigator.SCREEN_208, new SleepAidFragment());

        ScreenNavigator.screens.put(ScreenNavigator.SCREEN_281, new SleepAidSoundFragment());

        ScreenNavigator.screens.put(ScreenNavigator.SCREEN_209, new DatabaseSettingsFragment());


        // Subpages for info
        ScreenNavigator.screens.put(ScreenNavigator.SCREEN_301, new InfoTextFragment());
    }

    public static void showScreen(int screen, String transition) {

        AppSettings.pendingFlag = false;

        // Choosing the screen already shown only closes the drawer, unless drawerLockable is set,
        // in which case the screen is reloaded.
        if (currentScreen == screen && !AppSettings.drawerLockable) {
            AppSettings.drawerLayout.closeDrawers();
            return;
        }

        FragmentTransaction trans = AppSettings.fragmentManager.getSupportFragmentManager().beginTransaction();

        // An unknown transition name simply applies no animation.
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

        previousScreen = currentScreen;
        currentScreen = screen;

        // Screens 0 to 3 are the main screens.
        if (screen < 4) {
            ((MainActivity) AppSettings.activity).updateMenuIcons();
        }

        // pendingIndex is kept only when coming back from the settings screen or one of its
        // sub-pages, numbered 201 through 281.
        if (previousScreen != SCREEN_TWO) {
            if (previousScreen < ScreenNavigator.SCREEN_201 || previousScreen > ScreenNavigator.SCREEN_281) {
                AppSettings.pendingIndex = 0;
            }
        }

        if (previousScreen != SCREEN_101) {
            AppSettings.counter = 0;
        }

        // The chart selection survives only moves among the chart, calendar and fullscreen
        // screens; leaving from anywhere else sets it to -1, so SleepChartController picks the
        // newest session.
        if (previousScreen != SCREEN_ONE && previousScreen != SCREEN_102 && previousScreen != SCREEN_101) {
            AlarmState.selectedIndex = -1;
        }

        // The fragment must be registered; registerScreens has to run before any navigation.
        currentFragment = ScreenNavigator.screens.get(currentScreen);
        trans.replace(R.id.all_for_shot, currentFragment);
        trans.commit();

        // Fullscreen mode is turned on only for SCREEN_101 and off for every other screen.
        AppSettings.setFullscreen(ScreenNavigator.currentScreen == ScreenNavigator.SCREEN_101);
    }

    public static void showScreenUpToDown() {
        showScreen(SCREEN_ONE, "UP_TO_DOWN");
    }

    public static void showScreenLeftToRight() {
        showScreen(SCREEN_TWO, "LEFT_TO_RIGHT");
    }

    /**
     * The action is posted to the current thread's looper, so it runs after the current event
     * finishes. It is posted only when no flag is pending and a non-main screen (above 3) is
     * shown.
     */
    public static void runPendingAction() {
        if (!AppSettings.pendingFlag && currentScreen > 3) {
            Handler handler = new Handler();
            handler.post(pendingAction);
        }
    }
}
