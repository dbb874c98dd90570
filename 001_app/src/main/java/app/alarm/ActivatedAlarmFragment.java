/*
 * Runs the alarm screen and records a sleep session at the same time. onCreateView works out
 * today's and tomorrow's wake window and ring minute from AppSettings, opens a new session row and
 * starts a background ticker whose posts redraw the clock. updateTick moves the progress ring
 * forward, decides whether the wake window is open, and rings on the ring minute or when a snooze
 * runs out; it then advances the stillness phases and stores a movement sample. onSensorChanged
 * turns accelerometer readings into a movement value that can ring the alarm early inside the
 * window and restarts the stillness timers. A swipe up calls dismissAlarm, which closes the
 * session and chooses the next screen.
 */
package app.alarm;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.screen.ScreenNavigator;
import app.sessions.DatabaseHelper;
import app.sessions.SessionStore;

import com.dorneria.sleepcycle.smartcyclealarm.Global.AlarmState;
import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;
import com.dorneria.sleepcycle.smartcyclealarm.Global.SoundManager;
import com.dorneria.sleepcycle.smartcyclealarm.Helpers.CircularProgressBarExtended;
import com.dorneria.sleepcycle.smartcyclealarm.Helpers.StoppableTask;
import com.dorneria.sleepcycle.smartcyclealarm.R;
import com.dorneria.sleepcycle.smartcyclealarm.Services.AlarmManagerBroadcastReceiver;

import java.util.Calendar;

/**
 * Alarm screen that also records a sleep session: the accelerometer feeds movement into the
 * smart-wake window, AlarmManagerBroadcastReceiver drives updateTick on the main thread about every
 * half second, and a background ticker blinks the clock every pollIntervalMs.
 */
public final class ActivatedAlarmFragment extends Fragment implements SensorEventListener {
    Calendar now;
    private Calendar baseAlarmTime;
    private Calendar windowEnd;
    private Calendar alarmTime;
    /**
     * Set true once the screen is built. While it is true the ticker thread keeps looping and a
     * swipe can dismiss; dismissAlarm clears it, so a long swipe dismisses only once.
     */
    public boolean active;
    private Calendar nextBaseAlarmTime;
    private Calendar nextWindowEnd;
    private Calendar nextAlarmTime;
    /**
     * Every call to onAlarmTriggered sets this, and while it is set that method does not ring
     * again. Only the end of a snooze clears it. dismissAlarm reads it to pick the next screen,
     * and onDestroy reads it to decide whether to call stopSensing.
     */
    public boolean alarmStopped;
    private boolean bottomTextVisible = false;
    Context context;
    TextView minutesView;
    public TextView topTextView;
    boolean snoozing;
    Button snoozeButton;
    TextView snoozeText;
    TextView dotsView;
    TextView hoursView;
    private Vibrator vibrator;
    public SensorManager sensorManager;
    private Sensor accelerometer;
    private String logTag = "SENSOR";
    public RelativeLayout allScreenLayout;
    private TextView timeSettingsText;
    private TextView stateText;
    private TextView cancelTextView;
    private TextView bottomTextView;
    private ImageView backgroundImage;
    private CircularProgressBarExtended alarmProgress;
    private CircularProgressBarExtended snoozeProgress;

    private Calendar cycleStart;
    private Calendar windowStart;
    private Calendar initTime;
    private Calendar snoozeStart;
    private Calendar snoozeEnd;
    private Calendar snoozeRemaining;
    private Calendar nextWindowStart;

    private Handler reminderHandler;
    private RelativeLayout snoozeLayout;
    private StoppableTask vibrateTask;
    private AlarmManagerBroadcastReceiver alarmReceiver;

    private View rootView;
    private PowerManager.WakeLock wakeLock;
    private PowerManager powerManager;

    private String stateLabel = "";
    private String defaultStateText = AppSettings.savedWakeUpMessage;
    private float deltaX = 0.0F;
    private float deltaY = 0.0F;
    private float deltaZ = 0.0F;
    /**
     * Milliseconds used both for fading out the top tip and for fading in the background when the
     * alarm rings.
     */
    public int fadeDuration = 4000;
    private int animDuration = 1000;
    /**
     * Number of strong movements inside the wake window needed to ring early. quietSamples counts
     * down from it, so with 1 the first strong movement rings.
     */
    private int initialQuietSamples = 1;
    private int minSleepMinutes = 15;
    /**
     * Sleep between ticker posts, and the tick length updatePhases uses to turn tick counts into
     * elapsed milliseconds.
     */
    public int pollIntervalMs = 500;
    /**
     * Length of the second stillness phase, counted after phase one ends. Once it has passed,
     * movement no longer resets the phase counters.
     */
    private int thresholdMinutes = 40;
    private int phaseOneTicks = 0;
    private int elapsedTicks = 0;
    private int phaseThreeTicks = 0;
    private int firstPhaseMinutes = 20;
    /**
     * Minutes after which the aid sound fades in manual aid mode; onCreateView reads it again from
     * AppSettings.
     */
    private int secondPhaseMinutes = AppSettings.aidValue;
    private int progressAnimMs = 400;
    private int lastSampleTime = 0;
    private int quietSamples = 0;
    /**
     * A swipe must travel more than the layout height divided by this; with a 1600 px layout and 4
     * the threshold is 400 px.
     */
    public int swipeDivisor = 4;

    private float prevDeltaX = 0.0F;
    private float prevDeltaY = 0.0F;
    private float prevDeltaZ = 0.0F;
    private float accelTotal = 0.0F;
    private float accelDelta = 0.0F;
    private float prevAccelTotal = 0.0F;
    private float peakAccel = 0.0F;
    private float prevAccelX;
    private float prevAccelY;
    private float prevAccelZ;
    private float rawX = 0.0F;
    private float rawY = 0.0F;
    private float rawZ = 0.0F;

    /**
     * Makes sure the aid sound is faded out at most once, whichever phase reaches its end first.
     */
    private boolean firstTriggerPending = true;
    private boolean timeoutReached = false;
    private boolean phaseOneDone = false;
    private boolean inSleepWindow;
    private boolean snoozeAnimating;
    private boolean phaseThreeDone = false;
    /**
     * Flipped by every ClockTickTask so the colon between hours and minutes blinks.
     */
    public boolean blinkOn = true;

    /**
     * Gap between graph points, in units of AlarmState.secondsSinceBase(); onCreateView sets it to
     * 1 in test mode and 300 otherwise.
     */
    private int sampleInterval = 300;

    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);
        context = this.getContext();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Locks back navigation and the drawer while the alarm runs. It also publishes this
        // fragment in AppSettings.tracker, which onDestroy clears.
        AppSettings.backBlocked = true;
        AppSettings.tracker = this;
        AppSettings.setDrawerLocked(true);

        rootView = inflater.inflate(R.layout.activated_alarm_screen, container, false);
        allScreenLayout = (RelativeLayout) rootView.findViewById(R.id.activated_all_screen);
        alarmProgress = (CircularProgressBarExtended) rootView.findViewById(R.id.progress_alarm);
        snoozeProgress = (CircularProgressBarExtended) rootView.findViewById(R.id.progress_snooze);
        dotsView = (TextView) rootView.findViewById(R.id.activated_central_time_dots);
        hoursView = (TextView) rootView.findViewById(R.id.activated_central_time_hours);
        minutesView = (TextView) rootView.findViewById(R.id.activated_central_time_minutes);
        timeSettingsText = (TextView) rootView.findViewById(R.id.activated_time_settings);
        stateText = (TextView) rootView.findViewById(R.id.activated_state);
        cancelTextView = (TextView) rootView.findViewById(R.id.activated_cancel_text);
        backgroundImage = (ImageView) rootView.findViewById(R.id.activated_bg);
        backgroundImage.setAlpha(0.0F);
        snoozeLayout = (RelativeLayout) rootView.findViewById(R.id.snooze_all);
        snoozeButton = (Button) rootView.findViewById(R.id.snooze_but);
        snoozeText = (TextView) rootView.findViewById(R.id.snooze_text);
        topTextView = (TextView) rootView.findViewById(R.id.activated_top_text);
        topTextView.setText(AppSettings.getString(AppSettings.hasProximitySensor ? R.string.placingTipsKey : R.string.powerTipsKey));
        bottomTextView = (TextView) rootView.findViewById(R.id.activated_bottom_text);
        bottomTextView.setAlpha(0.0F);

        (new Handler()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                ActivatedAlarmFragment.this.topTextView.animate().alpha(0.0F).setInterpolator(new AccelerateInterpolator()).setDuration(ActivatedAlarmFragment.this.fadeDuration);
            }
        }, 5000L);

        // Sliding the screen up far enough dismisses the alarm
        rootView.setOnTouchListener(new View.OnTouchListener() {
            int upY;
            int moveY;
            int downY;

            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen coordinates keep the offset correct while the layout itself
                        // moves under the finger.
                        downY = (int) event.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        moveY = (int) event.getRawY() - downY;
                        // The layout follows the finger in both directions, even when not active.
                        // A downward drag never dismisses, because downY - upY is then negative.
                        allScreenLayout.setY(moveY);

                        if (active) {
                            upY = (int) event.getRawY();
                            if (downY - upY > allScreenLayout.getHeight() / swipeDivisor) {
                                dismissAlarm();
                            }
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        if (active) {
                            upY = (int) event.getRawY();
                            if (downY - upY > allScreenLayout.getHeight() / swipeDivisor) {
                                dismissAlarm();
                            } else {
                                // A swipe that ends short of the threshold springs back to the top
                                // over 200 ms.
                                allScreenLayout.animate().y(0.0F)
                                        .setInterpolator(new DecelerateInterpolator())
                                        .setDuration(200L);
                            }
                        }
                        break;
                }

                // Consuming every event keeps the MOVE and UP events for this gesture coming to
                // this listener.
                return true;
            }
        });

        snoozeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // initTimes must run before updateTick reads snoozeEnd and snoozeRemaining.
                // stopSensing silences sound and vibration and unregisters the accelerometer, so
                // movement cannot ring the alarm during the snooze.
                snoozing = true;
                snoozeButton.setVisibility(View.INVISIBLE);
                snoozeText.setVisibility(View.VISIBLE);
                initTimes();
                stopSensing();
                resetAlarmState();
            }
        });

        cancelTextView.setText(AppSettings.getString(AppSettings.alarmModeOn
                ? R.string.slideUpToCancelKey
                : R.string.slideUpToCancelAnalysisKey));
        stateText.setText(stateLabel);

        // Re-arms the early-ring countdown used by onSensorChanged.
        quietSamples = initialQuietSamples;
        windowStart = Calendar.getInstance();
        alarmTime = Calendar.getInstance();
        nextWindowStart = Calendar.getInstance();
        nextAlarmTime = Calendar.getInstance();
        cycleStart = Calendar.getInstance();
        now = Calendar.getInstance();
        windowStart = Calendar.getInstance();
        alarmTime = Calendar.getInstance();
        nextWindowStart = Calendar.getInstance();
        nextAlarmTime = Calendar.getInstance();
        baseAlarmTime = Calendar.getInstance();
        windowEnd = Calendar.getInstance();
        nextBaseAlarmTime = Calendar.getInstance();
        nextWindowEnd = Calendar.getInstance();
        int dayOfMonth = now.get(Calendar.DAY_OF_MONTH);
        int month = now.get(Calendar.MONTH);
        int year = now.get(Calendar.YEAR);
        // Converts the stored 12-hour setting to an hour of the day
        int hourOfDay = (AppSettings.alarmHour != 12 ? AppSettings.alarmIsAm : !AppSettings.alarmIsAm)
                ? AppSettings.alarmHour
                : AppSettings.alarmHour + 12;

        // The stored 12-hour setting maps as follows: 7 PM gives 19, 12 PM stays 12, and 12 AM
        // gives 24, which the lenient Calendar rolls to 00:00 of the next day. With 07:00 and a
        // wakeupPhase of 30, the wake window is 06:30–07:00 and the ring window 07:00:00–07:01:00.
        // The next* copies are the same times 86,400,000 ms (24 h) later, so a screen started
        // after today's times still fires tomorrow.
        alarmTime.set(year, month, dayOfMonth, hourOfDay, AppSettings.alarmMinute, 0);
        windowStart.setTimeInMillis(alarmTime.getTimeInMillis() - AppSettings.wakeupPhase * 1000 * 60);
        baseAlarmTime.set(year, month, dayOfMonth, hourOfDay, AppSettings.alarmMinute, 0);
        windowEnd.setTimeInMillis(baseAlarmTime.getTimeInMillis() + 60000L);
        nextWindowStart.setTimeInMillis(windowStart.getTimeInMillis() + 86400000L);
        nextAlarmTime.setTimeInMillis(alarmTime.getTimeInMillis() + 86400000L);
        nextBaseAlarmTime.setTimeInMillis(baseAlarmTime.getTimeInMillis() + 86400000L);
        nextWindowEnd.setTimeInMillis(windowEnd.getTimeInMillis() + 86400000L);

        if (AppSettings.wakeupPhaseOn) {
            timeSettingsText.setText(AppSettings.formatDate(windowStart, "HH:mm") + " - " + AppSettings.formatDate(alarmTime, "HH:mm"));
        } else {
            // Without a wake-up phase the alarm rings at the alarm time alone, as the alarm screen shows.
            timeSettingsText.setText(AppSettings.formatDate(alarmTime, "HH:mm"));
        }

        if (AppSettings.drawerLockable) {
            timeSettingsText.setText("08:00 - 08:30");
        }

        // The scheduled receiver is cancelled in onDestroy.
        alarmReceiver = new AlarmManagerBroadcastReceiver();
        alarmReceiver.scheduleAlarm();
        initTimes();

        // Start a new session record
        Context appContext = AppSettings.appContext;
        // The incremented id is saved and copied to runningSessionId, which dismissAlarm later
        // uses to delete a session that was too short.
        AppSettings.sessionId++;
        AppSettings.savePreferences();
        DatabaseHelper dbHelper = new DatabaseHelper(appContext);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Session counters are reset before toContentValues() is inserted, so the new row starts
        // from zero values and the current start time.
        AlarmState.sessionStart = AlarmState.secondsSinceBase();
        AlarmState.sessionEnd = 0;
        AlarmState.sessionDuration = 0;
        AlarmState.awakeMinutes = 0;
        AlarmState.lightMinutes = 0;
        AlarmState.deepMinutes = 0;
        // The last night's heart rate and mood would otherwise be stored again when their screens are skipped.
        AlarmState.heartRate = 0;
        AlarmState.mood = 0;
        AlarmState.sessionDate = AlarmState.currentDate();
        AlarmState.runningSessionId = AppSettings.sessionId;
        db.insert("session_table", null, SessionStore.toContentValues());
        Cursor cursor = db.rawQuery("SELECT MAX(id) FROM session_table", null);
        cursor.moveToFirst();
        cursor.close();
        db.close();
        dbHelper.close();

        // One immediate tick draws the progress ring and state without waiting for the first
        // scheduled update.
        updateTick();

        // In analysis-only mode updateTick skips all alarm checks, so only movement sampling and
        // the stillness phases run.
        if (!AppSettings.alarmModeOn) {
            stateText.setVisibility(View.INVISIBLE);
            timeSettingsText.setText(getResources().getString(R.string.onlyAnalysisKey));
        }

        active = true;
        // The Handler is created here on the UI thread. ClockTickTask therefore runs on that
        // thread even though AlarmTickerTask sleeps on its own thread.
        Thread thread = new Thread(new AlarmTickerTask(this, new Handler()));
        thread.start();

        // onAlarmTriggered posts this a minute after ringing in sound-then-vibration mode. running
        // is set when ringing and cleared by stopSensing, so a run that fires after a snooze or
        // stop does nothing.
        vibrateTask = new StoppableTask() {
            @Override
            public final void run() {
                if (running) {
                    vibrate();
                }
            }
        };

        sampleInterval = AppSettings.testMode ? 1 : 300;
        // The progress ring measures from this moment to the next base alarm time.
        cycleStart = Calendar.getInstance();
        alarmProgress.setVisibility(View.VISIBLE);
        snoozeProgress.setVisibility(View.INVISIBLE);
        resetCounters();
        phaseThreeDone = false;
        phaseThreeTicks = 0;
        // The first graph point is written one sampleInterval after this.
        lastSampleTime = AlarmState.secondsSinceBase();
        secondPhaseMinutes = AppSettings.aidValue;
        firstTriggerPending = true;
        snoozing = false;
        snoozeAnimating = false;
        alarmStopped = false;
        inSleepWindow = false;
        snoozeLayout.setVisibility(View.INVISIBLE);

        SoundManager.playAidSound();

        return rootView;
    }

    /**
     * Starts the snooze countdown. With a snoozeValue of 9, snoozeEnd is 540,000 ms after the
     * moment of the tap.
     */
    final void initTimes() {
        initTime = Calendar.getInstance();
        snoozeStart = Calendar.getInstance();
        snoozeEnd = Calendar.getInstance();
        snoozeRemaining = Calendar.getInstance();
        snoozeEnd.setTimeInMillis(snoozeStart.getTimeInMillis() + AppSettings.snoozeValue * 1000 * 60);
    }

    private void showSnoozeUi() {
        snoozeProgress.setVisibility(View.VISIBLE);
        snoozeProgress.animateProgress(0.0F, 1000, new LinearInterpolator());
        snoozeButton.setVisibility(View.VISIBLE);
        snoozeText.setVisibility(View.INVISIBLE);
        snoozeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Per-tick driver, also called once from onCreateView. Alarm checks run only in alarm mode and
     * not while snoozing. The snooze countdown runs only while snoozing. Phases, peak sampling and
     * the bottom text are updated on every call.
     */
    public final void updateTick() {
        now = Calendar.getInstance();

        if (AppSettings.alarmModeOn && !snoozing) {
            long nowMillis = now.getTimeInMillis();
            long windowStart = this.windowStart.getTimeInMillis();
            long alarmStart = alarmTime.getTimeInMillis();
            long nextWindowStart = this.nextWindowStart.getTimeInMillis();
            long nextAlarmStart = nextAlarmTime.getTimeInMillis();
            long baseAlarmStart = baseAlarmTime.getTimeInMillis();
            long windowEnd = this.windowEnd.getTimeInMillis();
            long nextBaseAlarmStart = nextBaseAlarmTime.getTimeInMillis();
            long nextWindowEnd = this.nextWindowEnd.getTimeInMillis();

            if (AppSettings.drawerLockable) {
                alarmProgress.setProgress(40.0F);
            } else {
                // If the screen started before today's base alarm, the ring fills toward today's
                // time; otherwise it fills toward tomorrow's. For example, a start at 23:00 with a
                // 07:00 alarm targets the next day.
                alarmProgress.animateProgress(progressFraction(cycleStart, now, cycleStart.getTimeInMillis() < baseAlarmTime.getTimeInMillis() ? baseAlarmTime : nextBaseAlarmTime), progressAnimMs, new LinearInterpolator());
            }

            if (AppSettings.wakeupPhaseOn) {
                // Both bounds are strict. Without a wake phase the flag keeps its false value from
                // onCreateView, so movement never rings early.
                inSleepWindow = nowMillis > windowStart && nowMillis < alarmStart || nowMillis > nextWindowStart && nowMillis < nextAlarmStart;
            }

            // This test runs on every tick inside the 60-second ring window. Repeat calls do
            // nothing while alarmStopped is set.
            if (nowMillis > baseAlarmStart && nowMillis < windowEnd || nowMillis > nextBaseAlarmStart && nowMillis < nextWindowEnd) {
                onAlarmTriggered();
            }
        }

        if (snoozing) {
            snoozeStart = Calendar.getInstance();
            // snoozeRemaining holds a duration in milliseconds, not a time of day.
            snoozeRemaining.setTimeInMillis(snoozeEnd.getTimeInMillis() - snoozeStart.getTimeInMillis());
            // The time left is read from a local midnight, so a zone half an hour off UTC shows it as it is.
            snoozeText.setText(AppSettings.getString(R.string.snoozingKey) + AppSettings.formatDate(AlarmState.calendarAt((int) (snoozeRemaining.getTimeInMillis() / AlarmState.millisPerSecond)), " mm:ss"));
            // The progress animation is started once per snooze, and its duration equals the time
            // left, so it reaches 100 as the snooze ends.
            if (!snoozeAnimating) {
                snoozeAnimating = true;
                snoozeProgress.animateProgress(100.0F, (int) snoozeRemaining.getTimeInMillis(), new LinearInterpolator());
            }

            // When the countdown ends, alarmStopped is cleared first so that onAlarmTriggered
            // rings again.
            if (snoozeRemaining.getTimeInMillis() < 1L) {
                snoozing = false;
                snoozeAnimating = false;
                alarmStopped = false;
                snoozeText.setText("");
                onAlarmTriggered();
            }
        }

        updatePhases();
        recordPeak();
        updateBottomText();
    }

    /**
     * Shows the bottom text when not charging and hides it when charging. The flag limits the
     * animation to actual changes.
     */
    private void updateBottomText() {
        if (!AppSettings.isCharging() && !bottomTextVisible) {
            bottomTextVisible = true;
            bottomTextView.animate().alpha(1.0F).setInterpolator(new DecelerateInterpolator()).setDuration(animDuration);
        }

        if (AppSettings.isCharging() && bottomTextVisible) {
            bottomTextVisible = false;
            bottomTextView.animate().alpha(0.0F).setInterpolator(new DecelerateInterpolator()).setDuration(animDuration);
        }
    }

    /**
     * Returns a percentage. With a start at 23:00 and an end at 07:00 (28,800,000 ms), a now of
     * 01:00 gives 7,200,000 / 288,000 = 25.0. If end equals start, the divisor is 0 and the float
     * division gives Infinity or NaN instead of throwing.
     */
    private static float progressFraction(Calendar start, Calendar now, Calendar end) {
        long startMillis = start.getTimeInMillis();
        return (float) (now.getTimeInMillis() - startMillis) / (long) ((end.getTimeInMillis() - startMillis) / 100.0F);
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {}

    // Movement is measured as the change in the summed per-axis deltas
    @Override
    public final void onSensorChanged(SensorEvent event) {
        // prevAccel* start at 0, so the first event's deltas are the full raw readings.
        rawX = event.values[0];
        rawY = event.values[1];
        rawZ = event.values[2];
        deltaX = Math.abs(prevAccelX - event.values[0]);
        deltaY = Math.abs(prevAccelY - event.values[1]);
        deltaZ = Math.abs(prevAccelZ - event.values[2]);
        prevAccelX = rawX;
        prevAccelY = rawY;
        prevAccelZ = rawZ;
        // An axis change below 0.01 reuses that axis's previous delta, so a still axis keeps its
        // last value instead of dropping to zero.
        if (deltaX < 0.01F) {
            deltaX = prevDeltaX;
        }

        if (deltaY < 0.01F) {
            deltaY = prevDeltaY;
        }

        if (deltaZ < 0.01F) {
            deltaZ = prevDeltaZ;
        }

        prevDeltaX = deltaX;
        prevDeltaY = deltaY;
        prevDeltaZ = deltaZ;
        accelTotal = deltaX + deltaY + deltaZ;
        accelDelta = Math.abs(prevAccelTotal - accelTotal);
        if (accelDelta < 0.001) {
            accelDelta = 0.0F;
        }

        // prevAccelTotal moves only on a nonzero change, so tiny drifts below 0.001 are measured
        // against the last real total.
        if (accelDelta > 0.0F) {
            if (accelDelta >= AppSettings.calibratorValue) {
                // quietSamples is clamped at 0, so once it has run out, every later strong
                // movement in the window calls onAlarmTriggered, and those calls do nothing.
                if (inSleepWindow) {
                    --quietSamples;
                    if (quietSamples <= 0) {
                        quietSamples = 0;
                        onAlarmTriggered();
                    }
                }

                // Movement restarts the quiet-phase timers until timeoutReached is set. After that,
                // movement no longer resets them.
                if (!timeoutReached) {
                    resetCounters();
                }
            }

            prevAccelTotal = accelTotal;
        }
    }

    /**
     * Rings only while alarmStopped is false. It swaps the progress ring for the wake message and
     * background, shows snooze when enabled, and starts the sound or vibration that vibrationValue
     * selects.
     */
    private void onAlarmTriggered() {
        if (!alarmStopped) {
            if (vibrateTask != null) {
                vibrateTask.running = true;
            }

            alarmProgress.setVisibility(View.INVISIBLE);
            snoozeProgress.setVisibility(View.INVISIBLE);
            stateText.setText(defaultStateText);
            backgroundImage.animate().alpha(1.0F).setInterpolator(new DecelerateInterpolator()).setDuration(fadeDuration);

            if (AppSettings.snoozeOn) {
                showSnoozeUi();
            }

            if (AppSettings.vibrationValue == AppSettings.soundThenVibrationMode) {
                SoundManager.playAlarmSound();
                // In sound-then-vibration mode vibration is added 60 s after the sound starts.
                reminderHandler = new Handler();
                reminderHandler.postDelayed(vibrateTask, 60000L);
            }

            if (AppSettings.vibrationValue == AppSettings.vibrationOnlyMode) {
                vibrate();
            }

            if (AppSettings.vibrationValue == AppSettings.soundOnlyMode) {
                SoundManager.playAlarmSound();
            }
        }

        alarmStopped = true;
    }

    /**
     * Pattern {0, 500, 1000} with repeat index 0 starts at once, vibrates for 500 ms, pauses 1000
     * ms and repeats until cancelled.
     */
    public final void vibrate() {
        vibrator = (Vibrator) AppSettings.activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(new long[]{0L, 500L, 1000L}, 0);
        }
    }

    // Advances the phase timers once per tick
    private void updatePhases() {
        // Elapsed values are computed before the counters are incremented. With 20 minutes and 500
        // ms ticks, 1,200,000 / 500 = 2400, so phase one ends on the 2401st tick of stillness.
        // Phase two then needs 40 minutes, or 4800 more ticks. int milliseconds hold up to about
        // 24 days.
        int firstPhaseMs = firstPhaseMinutes * 60 * 1000;
        int firstPhaseElapsed = phaseOneTicks * pollIntervalMs;
        int cycleLengthMs = thresholdMinutes * 60 * 1000;
        int cycleElapsed = elapsedTicks * pollIntervalMs;
        int completionMs = secondPhaseMinutes * 60 * 1000;
        int completionElapsed = phaseThreeTicks * pollIntervalMs;

        // Phase one is stillness only: resetCounters restarts it on any strong movement. When it
        // ends, the aid sound fades in automatic mode.
        if (!phaseOneDone) {
            ++phaseOneTicks;
            if (firstPhaseElapsed >= firstPhaseMs) {
                phaseOneDone = true;
                if (firstTriggerPending && AppSettings.aidOn && AppSettings.aidAutomatic) {
                    firstTriggerPending = false;
                    SoundManager.fadeOut();
                }
            }
        }

        if (!timeoutReached && phaseOneDone) {
            ++elapsedTicks;
            if (cycleElapsed >= cycleLengthMs) {
                timeoutReached = true;
            }
        }

        // Phase three runs only in manual aid mode with a nonzero aidValue. It counts from the
        // start of the screen, because resetCounters never clears it.
        if (!phaseThreeDone && AppSettings.aidOn && !AppSettings.aidAutomatic && AppSettings.aidValue != 0) {
            ++phaseThreeTicks;
            if (completionElapsed >= completionMs) {
                phaseThreeDone = true;
                if (firstTriggerPending) {
                    firstTriggerPending = false;
                    SoundManager.fadeOut();
                }
            }
        }
    }

    /**
     * Phase three counters are left untouched, so movement does not delay the manual aid fade.
     */
    private void resetCounters() {
        timeoutReached = false;
        phaseOneDone = false;
        elapsedTicks = 0;
        phaseOneTicks = 0;
    }

    static void resetAlarmState() {
        SoundManager.looping = false;
        AppSettings.applyVolume();
    }

    /**
     * Ends the session in this order: silence output, stop the ticker, write the end time,
     * duration and sleep percentages, then either discard a short session or go to the mood,
     * heart-rate or alarm screen.
     */
    public final void dismissAlarm() {
        SoundManager.looping = false;
        AppSettings.applyVolume();

        if (vibrator != null) {
            vibrator.cancel();
        }

        SoundManager.stopPlayback();
        // The ticker loop exits after its current sleep once this is false.
        active = false;
        AlarmState.sessionEnd = AlarmState.secondsSinceBase();
        AlarmState.sessionDuration = AlarmState.computeDuration();
        AlarmState.updateSleepPercent();
        AlarmState.store.updateSession(AppSettings.appContext);
        // Sessions shorter than minSleepMinutes are discarded outside test mode; sessionDuration
        // is compared in seconds.
        if (!AppSettings.testMode && AlarmState.sessionDuration < minSleepMinutes * 60) {
            // With minSleepMinutes at 15 the cut-off is 900; the row inserted in onCreateView is
            // deleted by runningSessionId.
            AlarmState.store.deleteSession(AppSettings.appContext, AlarmState.runningSessionId);
            ScreenNavigator.showScreen(ScreenNavigator.ALARM_SCREEN, "DOWN_TO_UP");
        } else {
            boolean hasFlash = getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
            // If the alarm never rang, the follow-up screens are skipped. The heart-rate screen
            // also needs a camera flash.
            if (!alarmStopped) {
                ScreenNavigator.showScreen(ScreenNavigator.ALARM_SCREEN, "DOWN_TO_UP");
            } else if (AppSettings.showWakeUpMood) {
                ScreenNavigator.showScreen(ScreenNavigator.MOOD_SCREEN, "DOWN_TO_UP");
            } else if (AppSettings.showHeartRate && hasFlash) {
                ScreenNavigator.showScreen(ScreenNavigator.HEART_RATE_SCREEN, "DOWN_TO_UP");
            } else {
                ScreenNavigator.showScreen(ScreenNavigator.ALARM_SCREEN, "DOWN_TO_UP");
            }
        }
    }

    /**
     * Unregisters the accelerometer, stops playback and vibration, drops any pending vibration
     * post, and disarms vibrateTask.
     */
    public final void stopSensing() {
        sensorManager.unregisterListener(this, accelerometer);
        SoundManager.stopPlayback();
        if (vibrator != null) {
            vibrator.cancel();
        }

        if (reminderHandler != null) {
            reminderHandler.removeCallbacksAndMessages(null);
        }

        if (vibrateTask != null) {
            vibrateTask.running = false;
        }
    }

    // Stores the peak movement of each sampling interval as a graph point
    private void recordPeak() {
        // accelDelta holds the latest sensor value; the peak keeps the largest value seen on ticks
        // since the last point.
        if (peakAccel < accelDelta) {
            peakAccel = accelDelta;
        }

        // lastSampleTime advances by whole intervals rather than jumping to now, so after a stall
        // each later tick writes one point until it catches up.
        if (AlarmState.secondsSinceBase() >= lastSampleTime + sampleInterval) {
            lastSampleTime += sampleInterval;
            // With a calibratorValue of 2.0 the peak is capped at 3.8 before scaling.
            if (peakAccel > AppSettings.calibratorValue * 1.9F) {
                peakAccel = AppSettings.calibratorValue * 1.9F;
            }

            AlarmState.pointValue = (int) (peakAccel * AppSettings.sensitivityScale);
            AlarmState.pointTime = AlarmState.secondsSinceBase();
            AlarmState.store.insertGraphPoint(AppSettings.appContext);
            peakAccel = 0.0F;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Any wake lock left from an earlier resume is released before a new one is made.
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }

            wakeLock = null;
        }

        // The listener is registered on each resume and removed in onDestroy(); SensorManager
        // ignores a repeat registration of the same listener and sensor, so they do not pile up.
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // SENSOR_DELAY_NORMAL sets how often onSensorChanged is called. Without an accelerometer,
        // only timed ringing and the snooze work.
        if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            Log.e(logTag, " * * * * * Fail! we don't have an accelerometer! * * * * * * * * * * ");
        }

        if (AppSettings.hasProximitySensor) {
            // The proximity wake lock turns the screen off while something covers the sensor.
            powerManager = (PowerManager) AppSettings.activity.getSystemService(Context.POWER_SERVICE);
            // The wake lock exists only when hasProximitySensor is set, and onDestroy() releases it
            // only then.
            wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "tag");
            wakeLock.acquire();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels the scheduled receiver, clears the published fragment, releases the wake lock
        // and unregisters the sensor. Output is stopped only if the alarm rang.
        if (alarmReceiver != null) {
            alarmReceiver.cancelAlarm(context);
        }

        AppSettings.tracker = null;
        if (AppSettings.hasProximitySensor && wakeLock != null) {
            wakeLock.release();
        }

        if (sensorManager != null) {
            sensorManager.unregisterListener(this, accelerometer);
            sensorManager.unregisterListener(this);
        }

        if (alarmStopped) {
            stopSensing();
        }
    }
}
