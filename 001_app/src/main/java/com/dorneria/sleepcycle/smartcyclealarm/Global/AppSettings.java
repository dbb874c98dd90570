/*
 * Holds the app's settings and shared UI references as static fields, and loads and saves them
 * through the activity's private SharedPreferences. It also routes taps on settings rows.
 * loadLabels needs activity to be set first: it swaps the English defaults for localized resource
 * strings, then reads each stored value, using the current field value as the fallback.
 * savePreferences writes the same keys back. onSettingChanged matches the tapped label by
 * reference against the label fields, so callers must pass those exact String instances. The
 * remaining helpers cover resources, list sizing, fullscreen, stream volume, duration text and
 * charging state.
 */
package com.dorneria.sleepcycle.smartcyclealarm.Global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.alarm.ActivatedAlarmFragment;
import app.screen.ScreenNavigator;
import app.settings2.MainSettings;

import com.dorneria.sleepcycle.smartcyclealarm.MainActivity;
import com.dorneria.sleepcycle.smartcyclealarm.R;
import com.dorneria.sleepcycle.smartcyclealarm.Views.PinkSwitch;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class AppSettings {
   /**
    * Numeric codes for three alarm output modes: 0 is sound then vibration, 1 is vibration only, 2
    * is sound only.
    */
   public static int soundOnlyMode = 2;
   public static int vibrationOnlyMode = 1;

   public static int counter = 0;
   public static boolean hasProximitySensor = false;
   public static boolean hasFlash = false;
   public static boolean powered = false;

   public static int soundThenVibrationMode = 0;
   public static boolean pendingToggle = false;
   public static boolean backBlocked = false;
   public static boolean pendingReset = false;

   public static boolean spareFlag;

   /**
    * activity must be non-null before getString, the dimension helpers, loadLabels,
    * savePreferences, applyVolume, isCharging or setFullscreen is called; appContext serves
    * tintIcon and getColor.
    */
   public static Activity activity = null;
   public static Context appContext = null;

   public static FragmentActivity fragmentActivity = null;
   public static FragmentManager fragmentManagerCompat = null;

   public static ActivatedAlarmFragment tracker;
   public static MainSettings alarmPanel = null;
   public static Controller controller;
   public static DrawerLayout drawerLayout = null;

   public static ImageView grayIcon;
   public static PinkSwitch pinkSwitch;

   public static boolean alarmIsAm = true;
   public static boolean alarmModeOn = true;
   public static boolean weekendAlarmOn = false;
   public static boolean enhanceAlarmSound = true;
   public static boolean showWakeUpMood = true;
   public static boolean showHeartRate = false;
   public static boolean wakeupPhaseOn = true;
   public static boolean snoozeOn = true;
   public static boolean showSleepTips = false;
   public static boolean aidOn = true;
   public static boolean aidAutomatic = true;
   public static boolean pagingForward = true;

   public static int alarmHour = 0;
   public static int alarmMinute = 0;
   public static int wakeupPhase = 30;
   public static int snoozeValue = 5;
   public static int volumeValue = 50;
   public static int vibrationValue = 0;
   public static int aidValue = 15;

   public static Integer[] sleepMinuteOptions = {10, 15, 20, 30, 45, 60, 90};
   /**
    * Built during class initialization with the English unit, for example "10 minutes". It works
    * only because sleepMinuteOptions is declared above; static fields initialize in order, so
    * moving this line up would pass null to appendUnits.
    */
   public static String[] sleepMinuteLabels = appendUnits(sleepMinuteOptions, "minutes");

   public static Integer[] sleepMinuteChoices = { 10, 15, 20, 30, 45, 60, 90 };

   public static Integer[] snoozeOptions = {1, 2, 3, 5, 7, 9, 10, 15, 20};
   /**
    * Parallel to snoozeOptions: entry i of the labels describes snoozeOptions[i], and loadLabels
    * rebuilds the labels in the same order.
    */
   public static String[] snoozeLabels = {"1 minute", "2 minutes", "3 minutes", "5 minutes", "7 minutes", "9 minutes",
           "10 minutes", "15 minutes", "20 minutes"};

   public static Integer[] sensitivityOptions = {100, 150, 200, 250, 300, 350, 400, 500, 750, 1000};

   /**
    * Default 3 lines up with snoozeOptions[3], which is 5, the same as the default snoozeValue.
    */
   public static int snoozeIndex = 3;
   /**
    * Default 1 lines up with sleepMinuteOptions[1], which is 15, matching the default aidValue.
    */
   public static int aidIndex = 1;
   public static int selectedSongId = 0;
   /**
    * Starts at the value of SoundManager.aidSoundIdLimit; loadLabels replaces it with a stored
    * value when one exists.
    */
   public static int selectedAidSongId = SoundManager.aidSoundIdLimit;

   public static String defaultAlarmSound = "default";
   public static String alarmSound = "default";
   public static String defaultSleepAidSound = "krik-krik";
   public static String sleepAidSound = "krik-krik";

   public static String wakeUpMessage = "";
   public static String savedWakeUpMessage = "";

   /**
    * The final 0 pairs with the final "All night" label, so entry 7 of each array describes the
    * same choice.
    */
   public static Integer[] durationOptions = {10, 15, 20, 30, 45, 60, 90, 0};
   public static String[] durationLabels = {"10 minutes", "15 minutes", "20 minutes", "30 minutes", "45 minutes",
           "60 minutes", "90 minutes", "All night"};

   public static int[] moodCounts = {0, 0, 0, 0};

   public static String[] moodLabels = {"Good", "Normal", "Bad"};

   public static String[] statisticCategories = {"Sleep quality", "Time in bed", "Heart rate (bpm)", "Morning mood"};
   public static String[] statisticPeriods = {"last week", "10 days", "1 month", "all nights"};
   // The chosen period (an index into statisticPeriods) of each of the four statistics.
   public static int[] selectedPeriods = {0, 0, 0, 0};

   /**
    * English defaults that loadLabels replaces; onSettingChanged compares against whatever
    * instance each field holds when it is called.
    */
   public static String alarmIsOnLabel = "Alarm Is On";
   public static String alarmSoundLabel = "Alarm Sound";
   public static String changeWakeUpMessageLabel = "Change Wake Up Message";
   public static String weekendAlarmLabel = "Weekend Alarm";
   public static String enhanceAlarmSoundLabel = "Enhance Alarm Sound";
   public static String showWakeUpMoodLabel = "Show Wake Up Mood";
   public static String countHeartRateLabel = "Count Heart Rate";
   public static String showSleepTipsLabel = "Show Sleep Tips";
   public static String sleepAidSoundLabel = "Sleep Aid Sound";
   public static String databaseLabel = "Database";
   public static String sensitivityCalibrationLabel = "Sensitivity Calibration";
   public static String wakeUpPhaseLabel = "Wake Up Phase";
   public static String snoozeAlarmLabel = "Snooze Alarm";
   public static String vibrationLabel = "Vibration";
   public static String volumeLabel = "Volume";

   public static int selectedIndex = 1;

   public static int animationDuration = 300;

   public static float calibratorValue = 0.3f;
   public static float sensitivityScale = 1000;

   public static int sensitivityIndex = 4;

   /**
    * Default 3 lines up with sleepMinuteOptions[3], which is 30, the default wakeupPhase.
    */
   public static int phaseIndex = 3;

   public static boolean busy = false;
   public static boolean drawerLockable = false;
   // When on, sessions under 15 minutes are kept and a graph point is sampled each second.
   public static boolean testMode = false;

   public static boolean settingsPanelMoving = false;
   public static int settingsScrollPosition = 0;

   public static int alarmScrollPosition = 0;
   public static int aidScrollPosition = 0;

   /**
    * -1 until a stored value is loaded; persisted under the key "unicSessionId".
    */
   public static int sessionId = -1;

   /**
    * Resolves against activity's resources, so it throws if activity is still null.
    */
   public static String getString(int resId) {
      return AppSettings.activity.getResources().getString(resId);
   }

   public static int getDimensionPx(int resId) {
      return (int) AppSettings.activity.getResources().getDimension(resId);
   }

   /**
    * getDimension returns pixels, and dividing by density gives dp, truncated: 50 px at density
    * 2.0 gives 25, and 51 px also gives 25.
    */
   public static int getDimensionDp(int resId) {
      DisplayMetrics metrics = AppSettings.activity.getResources().getDisplayMetrics();
      return (int) (AppSettings.activity.getResources().getDimension(resId) / metrics.density);
   }

   /**
    * Does nothing until grayIcon has been assigned.
    */
   public static void tintIcon() {
      if (grayIcon != null) {
         grayIcon.setColorFilter(ContextCompat.getColor(appContext, R.color.midGray));
      }
   }

   public static int getColor(int colorRes) {
      return ContextCompat.getColor(appContext, colorRes);
   }

   /**
    * Must run after activity is set and before the label fields are handed to the settings rows,
    * so that the rows and onSettingChanged share the same instances.
    */
   public static void loadLabels() {
      moodLabels = new String[]{
              getString(R.string.goodKey),
              getString(R.string.normalKey),
              getString(R.string.badKey)
      };

      statisticCategories = new String[]{
              getString(R.string.sleepQualityKey),
              getString(R.string.timeInBedKey),
              getString(R.string.heartRateBPMKey),
              getString(R.string.wakeUpMoodKey)
      };

      statisticPeriods = new String[]{
              getString(R.string.lastWeek),
              getString(R.string.tenDaysKey),
              getString(R.string.oneMonthKey),
              getString(R.string.allNightsKey)
      };

      // Fetched once and reused by every list label below.
      String minutes = getString(R.string.minutesKey);

      // Numbers are written out rather than built with appendUnits, so they must stay in step with
      // sleepMinuteOptions for index pairing.
      sleepMinuteLabels = new String[]{
              10 + " " + minutes,
              15 + " " + minutes,
              20 + " " + minutes,
              30 + " " + minutes,
              45 + " " + minutes,
              60 + " " + minutes,
              90 + " " + minutes
      };

      snoozeLabels = new String[]{
              1 + " " + minutes,
              2 + " " + minutes,
              3 + " " + minutes,
              5 + " " + minutes,
              7 + " " + minutes,
              9 + " " + minutes,
              10 + " " + minutes,
              15 + " " + minutes,
              20 + " " + minutes
      };

      // The last label is the localized "all night" text, paired with the 0 in durationOptions.
      durationLabels = new String[]{
              10 + " " + minutes,
              15 + " " + minutes,
              20 + " " + minutes,
              30 + " " + minutes,
              45 + " " + minutes,
              60 + " " + minutes,
              90 + " " + minutes,
              getString(R.string.allNightKey)
      };

      alarmIsOnLabel = getString(R.string.alarmKey);
      alarmSoundLabel = getString(R.string.alarmSoundKey);
      // volumeLabel is the one label kept as an English literal instead of a resource.
      volumeLabel = "Volume";
      changeWakeUpMessageLabel = getString(R.string.changeWakeUpMessageKey);
      weekendAlarmLabel = getString(R.string.weekendAlarmKey);
      enhanceAlarmSoundLabel = getString(R.string.enhanceAlarmSoundKey);
      showWakeUpMoodLabel = getString(R.string.showWakeupMoodKey);
      countHeartRateLabel = getString(R.string.countHeartRateSettingsKey);
      wakeUpPhaseLabel = getString(R.string.wakeupPhaseKey);
      snoozeAlarmLabel = getString(R.string.snoozeAlarmKey);
      vibrationLabel = getString(R.string.vibrationKey);
      showSleepTipsLabel = getString(R.string.showSleepTipsKey);
      sleepAidSoundLabel = getString(R.string.sleepAidSoundKey);
      databaseLabel = getString(R.string.databaseKey);
      sensitivityCalibrationLabel = getString(R.string.calibrationKey);

      // Reference comparison: this is true while the field still holds the "" literal from its
      // initializer, because string literals are interned. Any other empty String instance would
      // not match.
      if (wakeUpMessage == "") wakeUpMessage = getString(R.string.wakeUpMessageKey);

      // Each read falls back to the field's current value, so a key that was never saved keeps the
      // default declared above.
      SharedPreferences sharedPref = AppSettings.activity.getPreferences(Context.MODE_PRIVATE);
      AppSettings.alarmIsAm = sharedPref.getBoolean("am", AppSettings.alarmIsAm);
      AppSettings.alarmModeOn = sharedPref.getBoolean("alarmModeIsOn", AppSettings.alarmModeOn);
      AppSettings.wakeupPhaseOn = sharedPref.getBoolean("wakeupPhaseIsOn", AppSettings.wakeupPhaseOn);
      AppSettings.weekendAlarmOn = sharedPref.getBoolean("weekendAlarm", AppSettings.weekendAlarmOn);
      AppSettings.enhanceAlarmSound = sharedPref.getBoolean("enhanceAlarmSound", AppSettings.enhanceAlarmSound);
      AppSettings.showWakeUpMood = sharedPref.getBoolean("showWakeUpMood", AppSettings.showWakeUpMood);
      AppSettings.showHeartRate = sharedPref.getBoolean("showHeartRate", AppSettings.showHeartRate);
      AppSettings.snoozeOn = sharedPref.getBoolean("snoozeIsOn", AppSettings.snoozeOn);
      AppSettings.showSleepTips = sharedPref.getBoolean("showSleeptips", AppSettings.showSleepTips);
      AppSettings.aidOn = sharedPref.getBoolean("aidIsOn", AppSettings.aidOn);
      AppSettings.aidAutomatic = sharedPref.getBoolean("aidIsAutomatic", AppSettings.aidAutomatic);
      AppSettings.alarmHour = sharedPref.getInt("alarmHour", AppSettings.alarmHour);
      AppSettings.alarmMinute = sharedPref.getInt("alarmMinute", AppSettings.alarmMinute);
      AppSettings.wakeupPhase = sharedPref.getInt("wakeupPhase", AppSettings.wakeupPhase);
      AppSettings.snoozeValue = sharedPref.getInt("snoozeValue", AppSettings.snoozeValue);
      AppSettings.aidIndex = sharedPref.getInt("aidIndex", AppSettings.aidIndex);
      AppSettings.aidValue = sharedPref.getInt("aidValue", AppSettings.aidValue);
      AppSettings.selectedSongId = sharedPref.getInt("selectedSongId", AppSettings.selectedSongId);
      AppSettings.selectedAidSongId = sharedPref.getInt("selectedAidSongId", AppSettings.selectedAidSongId);
      AppSettings.phaseIndex = sharedPref.getInt("phaseIndex", AppSettings.phaseIndex);
      AppSettings.snoozeIndex = sharedPref.getInt("snoozeIndex", AppSettings.snoozeIndex);
      AppSettings.volumeValue = sharedPref.getInt("volumeValue", AppSettings.volumeValue);
      // This key must match the one written in savePreferences exactly, spelling included, or the
      // value would never round-trip.
      AppSettings.vibrationValue = sharedPref.getInt("vibtationValue", AppSettings.vibrationValue);
      AppSettings.sessionId = sharedPref.getInt("unicSessionId", AppSettings.sessionId);
      AppSettings.alarmScrollPosition = sharedPref.getInt("soundAlarmScroll", AppSettings.alarmScrollPosition);
      AppSettings.aidScrollPosition = sharedPref.getInt("soundAidScroll", AppSettings.aidScrollPosition);

      calibratorValue = sharedPref.getFloat("calibratorValue", AppSettings.calibratorValue);

      alarmSound = sharedPref.getString("alarmSound", AppSettings.alarmSound);
      // Loads the stored message into savedWakeUpMessage and falls back to wakeUpMessage, which by
      // this point holds the localized default. wakeUpMessage itself is left unchanged.
      savedWakeUpMessage = sharedPref.getString("wakeUpMessage", AppSettings.wakeUpMessage);
      sleepAidSound = sharedPref.getString("sleepAidSound", AppSettings.sleepAidSound);
   }

   /**
    * Joins each number and the unit with one space: {10, 15} with "min" gives {"10 min", "15
    * min"}. An empty array gives an empty result.
    */
   public static String[] appendUnits(Integer[] numbers, String unit) {
      String[] result = new String[numbers.length];
      for (int i = 0; i < numbers.length; i++) {
         result[i] = numbers[i] + " " + unit;
      }
      return result;
   }

   /**
    * drawerLayout must be set before this is called.
    */
   public static void setDrawerLocked(boolean locked) {
      // true gives LOCK_MODE_LOCKED_CLOSED, so the drawer stays shut; false unlocks it again.
      drawerLayout.setDrawerLockMode(locked ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
   }

   public static String formatDate(Calendar calendar, String pattern) {
      // Creates a new formatter on every call, using the default locale; pattern "HH:mm" on 7:05
      // gives "07:05".
      return new SimpleDateFormat(pattern).format(calendar.getTime());
   }

   /**
    * Writes the height from measureListViewHeight into the list's layout params and reapplies
    * them, so the next layout pass uses it.
    */
   public static void fitListViewHeight(ListView listView) {
      int height = measureListViewHeight(listView);
      ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
      layoutParams.height = height;
      listView.setLayoutParams(layoutParams);
   }

   /**
    * The adapter must already be set. The list's own unconstrained measured height is taken as a
    * per-item height, multiplied by the item count, and one divider per item is added: 120 px, 3
    * items and 2 px dividers give 360 + 6 = 366.
    */
   public static int measureListViewHeight(ListView listView) {
      ListAdapter listAdapter = listView.getAdapter();
      int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
      int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
      listView.measure(widthSpec, heightSpec);
      return listView.getMeasuredHeight() * listAdapter.getCount() + listAdapter.getCount() * listView.getDividerHeight();
   }

   public static void setFullscreen(boolean fullscreen) {
      // When drawerLockable is set, activity must be a MainActivity or the casts below throw.
      if (fullscreen) {
         if (drawerLockable) {
            ((MainActivity) activity).setFakeBarVisible(false);
         }
         activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
         activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      } else {
         if (drawerLockable) {
            ((MainActivity) activity).setFakeBarVisible(true);
         } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
         }
      }
   }

   /**
    * Writes the same keys that loadLabels reads, so adding a setting means editing both methods
    * with identical key strings.
    */
   public static void savePreferences() {
      SharedPreferences sharedPref = AppSettings.activity.getPreferences(Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sharedPref.edit();
      editor.putBoolean("am", AppSettings.alarmIsAm);
      editor.putBoolean("alarmModeIsOn", AppSettings.alarmModeOn);
      editor.putBoolean("wakeupPhaseIsOn", AppSettings.wakeupPhaseOn);
      editor.putBoolean("weekendAlarm", AppSettings.weekendAlarmOn);
      editor.putBoolean("enhanceAlarmSound", AppSettings.enhanceAlarmSound);
      editor.putBoolean("showWakeUpMood", AppSettings.showWakeUpMood);
      editor.putBoolean("showHeartRate", AppSettings.showHeartRate);
      editor.putBoolean("snoozeIsOn", AppSettings.snoozeOn);
      editor.putBoolean("showSleeptips", AppSettings.showSleepTips);
      editor.putBoolean("aidIsOn", AppSettings.aidOn);
      editor.putBoolean("aidIsAutomatic", AppSettings.aidAutomatic);

      editor.putInt("alarmHour", AppSettings.alarmHour);
      editor.putInt("alarmMinute", AppSettings.alarmMinute);
      editor.putInt("wakeupPhase", AppSettings.wakeupPhase);
      editor.putInt("snoozeValue", AppSettings.snoozeValue);
      editor.putInt("aidIndex", AppSettings.aidIndex);
      editor.putInt("aidValue", AppSettings.aidValue);
      editor.putInt("selectedSongId", AppSettings.selectedSongId);
      editor.putInt("selectedAidSongId", AppSettings.selectedAidSongId);
      editor.putInt("phaseIndex", AppSettings.phaseIndex);
      editor.putInt("snoozeIndex", AppSettings.snoozeIndex);
      editor.putInt("volumeValue", AppSettings.volumeValue);
      editor.putInt("vibtationValue", AppSettings.vibrationValue);
      editor.putInt("unicSessionId", AppSettings.sessionId);
      editor.putInt("soundAlarmScroll", AppSettings.alarmScrollPosition);
      editor.putInt("soundAidScroll", AppSettings.aidScrollPosition);

      editor.putFloat("calibratorValue", calibratorValue);

      editor.putString("alarmSound", AppSettings.alarmSound);
      // Stores savedWakeUpMessage, not wakeUpMessage, which mirrors how loadLabels reads this key.
      editor.putString("wakeUpMessage", AppSettings.savedWakeUpMessage);
      editor.putString("sleepAidSound", AppSettings.sleepAidSound);

      // commit writes synchronously on the calling thread, and its boolean result is ignored.
      editor.commit();
   }

   public static void logMessage(Object mess) {
      // Logs at error level under a fixed tag; String.valueOf turns null into "null" instead of
      // throwing.
      Log.e(" > > > MESS > > > ", String.valueOf(mess));
   }

   public static void applyVolume() {
      AudioManager audioManager = (AudioManager) AppSettings.activity.getSystemService(Context.AUDIO_SERVICE);
      // volumeValue is read as a percentage of the music stream's maximum: a maximum of 15 at 50
      // gives 7.5, which the cast truncates to 7. Flag 0 shows no volume UI.
      float volumeFraction = AppSettings.volumeValue / 100.0F;
      audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * volumeFraction), 0);
   }

   /**
    * Picks the unit by size and prints two decimals in the default locale: 90 gives "1.50
    * minutes", 5400 gives "1.50 hours", and 172800 gives "2.00 days". Negative input falls into
    * the minutes case.
    */
   public static String formatDuration(long seconds) {
      String result = "";
      if (seconds < 3600L) {
         result = String.format("%.02f", seconds / 60.0F) + " " + getString(R.string.minutesKey);
      }
      if (seconds >= 3600L && seconds < 86400L) {
         result = String.format("%.02f", seconds / 3600.0F) + " " + getString(R.string.hoursKey);
      }
      // Anything below a day has already been formatted by one of the two branches above; only a
      // day or more reaches the days line.
      if (seconds < 86400L) {
         return result;
      }
      return String.format("%.02f", seconds / 86400.0F) + " " + getString(R.string.daysKey);
   }

   public static boolean isCharging() {
      // Registering a null receiver for the sticky battery broadcast returns the last battery
      // intent without subscribing. The -1 fallback counts as not plugged.
      int plugged = AppSettings.activity.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED))
              .getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
      // Only AC and USB count, so wireless charging returns false.
      return plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB;
   }

   /**
    * Each check is a separate if, with no else, so a label that matches nothing does nothing.
    * Toggle rows flip their boolean and save; navigation rows open a screen with a right-to-left
    * transition.
    */
   public static void onSettingChanged(String label) {
      // the labels are compared by reference to the instances held in this class
      if (label == alarmIsOnLabel) {
         AppSettings.alarmModeOn = (!AppSettings.alarmModeOn);
         if (AppSettings.alarmModeOn) {
            // Both branches make the same call on the panel's layout and differ only in passing d
            // when switching on and c when switching off; nothing starts while e is true.
            ExpandableRelativeLayout expandableLayout = alarmPanel.expandableLayout;
            if (!expandableLayout.e) {
               expandableLayout.a(expandableLayout.getCurrentPosition(), expandableLayout.d, expandableLayout.a, expandableLayout.b).start();
            }
         } else {
            ExpandableRelativeLayout expandableLayout = alarmPanel.expandableLayout;
            if (!expandableLayout.e) {
               expandableLayout.a(expandableLayout.getCurrentPosition(), expandableLayout.c, expandableLayout.a, expandableLayout.b).start();
            }
         }
         // Saved after the toggle so the new alarmModeOn survives a restart.
         savePreferences();
      }
      if (label == alarmSoundLabel) {
         ScreenNavigator.showScreen(ScreenNavigator.ALARM_SOUND_SCREEN, "RIGHT_TO_LEFT");
         // Saves before the sound screen is used, so any value it changes is not written by this
         // call.
         savePreferences();
      }
      if (label == changeWakeUpMessageLabel) {
         ScreenNavigator.showScreen(ScreenNavigator.WAKE_UP_MESSAGE_SCREEN, "RIGHT_TO_LEFT");
         savePreferences();
      }
      if (label == weekendAlarmLabel) {
         AppSettings.weekendAlarmOn = (!AppSettings.weekendAlarmOn);
         savePreferences();
      }
      if (label == enhanceAlarmSoundLabel) {
         AppSettings.enhanceAlarmSound = (!AppSettings.enhanceAlarmSound);
         savePreferences();
      }
      if (label == showWakeUpMoodLabel) {
         AppSettings.showWakeUpMood = (!AppSettings.showWakeUpMood);
         savePreferences();
      }
      if (label == countHeartRateLabel) {
         AppSettings.showHeartRate = (!AppSettings.showHeartRate);
         savePreferences();
      }
      if (label == showSleepTipsLabel) {
         AppSettings.showSleepTips = (!AppSettings.showSleepTips);
         savePreferences();
      }
      // The remaining rows only navigate; saving any change they make is left to the screens they
      // open.
      if (label == wakeUpPhaseLabel) {
         ScreenNavigator.showScreen(ScreenNavigator.WAKE_UP_PHASE_SCREEN, "RIGHT_TO_LEFT");
      }
      if (label == snoozeAlarmLabel) {
         ScreenNavigator.showScreen(ScreenNavigator.SNOOZE_SCREEN, "RIGHT_TO_LEFT");
      }
      if (label == vibrationLabel) {
         ScreenNavigator.showScreen(ScreenNavigator.VIBRATION_SCREEN, "RIGHT_TO_LEFT");
      }
      if (label == sleepAidSoundLabel) {
         ScreenNavigator.showScreen(ScreenNavigator.SLEEP_AID_SCREEN, "RIGHT_TO_LEFT");
      }
      if (label == databaseLabel) {
         ScreenNavigator.showScreen(ScreenNavigator.DATABASE_SCREEN, "RIGHT_TO_LEFT");
      }
      if (label == sensitivityCalibrationLabel) {
         ScreenNavigator.showScreen(ScreenNavigator.CALIBRATION_SCREEN, "RIGHT_TO_LEFT");
      }
   }
}
