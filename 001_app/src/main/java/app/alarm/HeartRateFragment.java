/*
 * Guides a manual heart-rate count in two phases. A 10-second get-ready countdown runs on the red
 * ring, then a 20-second counting phase on the blue ring, after which the user picks the number of
 * beats counted. tick() advances both phases; start calls it once directly, then a HeartRateTicker
 * thread posts it to the UI thread every tickInterval ms while running is true. stop() clears
 * running, interrupts that thread, cancels both ring animations and restores the start layout.
 * Saving copies the beats-per-minute value into AlarmState and persists the session; skip, save
 * and the registered pending action all leave through goNext.
 */
package app.alarm;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorneria.sleepcycle.smartcyclealarm.Global.AlarmState;
import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;
import com.dorneria.sleepcycle.smartcyclealarm.Helpers.CircularProgressBarExtended;
import com.dorneria.sleepcycle.smartcyclealarm.Helpers.NumberPickerStyler;
import com.dorneria.sleepcycle.smartcyclealarm.R;
import com.dorneria.sleepcycle.smartcyclealarm.Views.NumberPicker;

import app.screen.ScreenNavigator;

public final class HeartRateFragment extends Fragment {

    /**
     * Seconds left in the get-ready phase. It is reset to countdownStart on start, and each tick
     * shows it and then decrements it until it reaches -1.
     */
    int countdown;
    /**
     * Get-ready length in seconds; it also sets the red ring's animation length (10 * 1000 = 10000
     * ms).
     */
    int countdownStart = 10;
    CircularProgressBarExtended redProgress;
    CircularProgressBarExtended blueProgress;
    RelativeLayout handLayout;
    public TextView countText;
    TextView bottomText;
    RelativeLayout circleLayout;
    Button saveButton;
    Button startButton;
    Button stopButton;
    public boolean paused = false;
    public boolean unusedFlag = false;
    public int unusedDelay = 500;
    /**
     * False in the get-ready phase and true in the counting phase; tick uses it to choose which
     * counter to advance.
     */
    public boolean recounting = false;
    private int unusedCounter = 0;
    /**
     * Loop condition read by HeartRateTicker on its own thread; it is set by start and cleared by
     * stop.
     */
    public boolean running = false;
    NumberPicker picker;
    Integer[] pickerValues;
    /**
     * Beats per minute, three times the picked count. It is set when counting ends and on every
     * picker change, and copied to AlarmState on save.
     */
    int heartRate;
    Thread tickThread;
    public View rootView;
    private int updateInterval = 1000;
    /**
     * Handed to ScreenNavigator as its pendingAction in onCreateView, so that path leaves the
     * screen the same way skip does.
     */
    private Runnable backAction = new Runnable() {
        @Override
        public void run() {
            HeartRateFragment.goNext();
        }
    };
    /**
     * Counting-phase length in seconds, used for recountRemaining and the blue ring's 20000 ms
     * animation; the picker's ×3 scaling matches these 20 seconds.
     */
    private int recountDuration = 20;
    private int tickDelay = 500;
    public boolean resultPending = false;
    /**
     * Milliseconds HeartRateTicker sleeps between posted ticks.
     */
    public int tickInterval = 1000;
    private Button skipButton;
    private int timeoutMillis = 10000;
    private int recountRemaining;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppSettings.setDrawerLocked(true);
        ScreenNavigator.pendingAction = this.backAction;
        this.rootView = inflater.inflate(R.layout.heart_rate_manual, container, false);
        this.redProgress = (CircularProgressBarExtended) this.rootView.findViewById(R.id.progress_red);
        this.blueProgress = (CircularProgressBarExtended) this.rootView.findViewById(R.id.progress_blue);
        this.handLayout = (RelativeLayout) this.rootView.findViewById(R.id.heart_hand);
        this.circleLayout = (RelativeLayout) this.rootView.findViewById(R.id.heart_circle);
        this.countText = (TextView) this.rootView.findViewById(R.id.count_text);
        this.bottomText = (TextView) this.rootView.findViewById(R.id.heart_bottom_text);
        // Picker index j shows j + 10 beats, so indices 0..60 cover 10..70.
        this.pickerValues = new Integer[61];
        for (int j = 0; j < 61; j++) {
            this.pickerValues[j] = j + 10;
        }
        this.picker = (NumberPicker) this.rootView.findViewById(R.id.heart_picker);
        this.picker.setMinValue(0);
        this.picker.setMaxValue(this.pickerValues.length - 1);
        this.picker.setDisplayedValues(AppSettings.appendUnits(this.pickerValues, AppSettings.getString(R.string.beatsKey)));
        this.picker.setWrapSelectorWheel(false);
        // Starts at index 0, which shows 10 beats; with wrapping off the wheel stops at 10 and 70.
        this.picker.setValue(0);
        // Keeps the keyboard from editing the picker
        this.picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        NumberPickerStyler.applyStyle(picker);
        this.picker.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker numberPicker, int oldVal, int newVal) {
                // beats counted over 20 seconds, scaled to beats per minute
                HeartRateFragment.this.heartRate = HeartRateFragment.this.pickerValues[newVal] * 3;
            }
        });
        this.startButton = (Button) this.rootView.findViewById(R.id.heart_start);
        this.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HeartRateFragment.this.bottomText.setText(AppSettings.getString(R.string.getReadyToCountHeartRateKey));
                HeartRateFragment.this.redProgress.setVisibility(View.VISIBLE);
                HeartRateFragment.this.blueProgress.setVisibility(View.INVISIBLE);
                HeartRateFragment.this.saveButton.setVisibility(View.INVISIBLE);
                HeartRateFragment.this.startButton.setVisibility(View.INVISIBLE);
                HeartRateFragment.this.picker.setVisibility(View.INVISIBLE);
                HeartRateFragment.this.stopButton.setVisibility(View.VISIBLE);
                HeartRateFragment.this.circleLayout.setVisibility(View.VISIBLE);
                HeartRateFragment.this.handLayout.setVisibility(View.VISIBLE);
                // Reset on every start, so a start after a stop begins again at 10.
                HeartRateFragment.this.countdown = HeartRateFragment.this.countdownStart;
                HeartRateFragment.this.recounting = false;
                HeartRateFragment.this.running = true;
                HeartRateFragment.this.countText.setText("");
                // The first tick runs right away, showing 10 and leaving countdown at 9. The
                // thread's first tick comes one tickInterval later.
                HeartRateFragment.this.tick();
                // The Handler is created here on the UI thread, so ticks posted from the worker
                // thread run on the UI thread.
                HeartRateFragment.this.tickThread = new Thread(new HeartRateTicker(HeartRateFragment.this, new Handler()));
                HeartRateFragment.this.tickThread.start();
                // The red ring runs from its reset value of 100 down to 0 over 10000 ms, in step
                // with the countdown.
                HeartRateFragment.this.redProgress.animateProgress(0.0f, HeartRateFragment.this.countdownStart * 1000, new LinearInterpolator());
            }
        });
        this.stopButton = (Button) this.rootView.findViewById(R.id.heart_stop);
        this.stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HeartRateFragment.this.stop();
            }
        });
        this.skipButton = (Button) this.rootView.findViewById(R.id.heart_skip);
        this.skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HeartRateFragment.goNext();
            }
        });
        this.saveButton = (Button) this.rootView.findViewById(R.id.heart_save);
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HeartRateFragment.this.resultPending = false;
                // The beats-per-minute value is stored in heartRate and the session is
                // persisted before moving on.
                AlarmState.heartRate = HeartRateFragment.this.heartRate;
                // Persisted after heartRate is copied, so the stored session includes it.
                AlarmState.store.updateSession(AppSettings.appContext);
                HeartRateFragment.goNext();
            }
        });
        resetView();
        return this.rootView;
    }

    /**
     * Red full and blue empty, the starting state for both rings.
     */
    private void resetProgress() {
        this.redProgress.setProgress(100.0f);
        this.blueProgress.setProgress(0.0f);
    }

    /**
     * Each call advances one second of the active phase. The get-ready phase shows 10 down to 0
     * over 11 ticks. The tick that shows 0 drops countdown to -1, switches to counting and, in the
     * same call, falls into the second block, which shows 20. Counting then shows 20 down to 0,
     * and the tick that shows 0 drops recountRemaining to -1 and ends the measurement.
     */
    public final void tick() {
        if (!this.recounting && this.countdown >= 0) {
            this.countText.setText("" + this.countdown);
            this.countdown--;
            if (this.countdown == -1) {
                this.bottomText.setText(AppSettings.getString(R.string.countHeartBeatsKey));
                this.recounting = true;
                this.recountRemaining = this.recountDuration;
                resetProgress();
                this.redProgress.setVisibility(View.INVISIBLE);
                this.blueProgress.setVisibility(View.VISIBLE);
                this.blueProgress.animateProgress(100.0f, this.recountDuration * 1000, new LinearInterpolator());
            }
        }
        if (this.recounting && this.recountRemaining >= 0) {
            this.countText.setText("" + this.recountRemaining);
            this.recountRemaining--;
            if (this.recountRemaining == -1) {
                // stop() restores the start layout first; the lines after it then show the picker
                // and save button on top of that. Reversing the order would hide them again.
                stop();
                this.bottomText.setText(AppSettings.getString(R.string.selectHeartRateOrRecountKey));
                this.saveButton.setVisibility(View.VISIBLE);
                this.picker.setVisibility(View.VISIBLE);
                this.handLayout.setVisibility(View.INVISIBLE);
                // Gives a value even if the picker is never moved, e.g. index 0 → 10 beats → 30
                // bpm.
                this.heartRate = this.pickerValues[this.picker.getValue()] * 3;
            }
        }
    }

    private void resetView() {
        this.bottomText.setText(AppSettings.getString(R.string.countHeartRateKey));
        this.startButton.setVisibility(View.VISIBLE);
        this.stopButton.setVisibility(View.INVISIBLE);
        this.saveButton.setVisibility(View.INVISIBLE);
        this.picker.setVisibility(View.INVISIBLE);
        this.circleLayout.setVisibility(View.INVISIBLE);
        resetProgress();
    }

    /**
     * Called by the stop button and at the end of counting. running is cleared before the
     * interrupt, so the ticker's loop ends once the interrupt wakes it from its sleep.
     */
    public final void stop() {
        this.running = false;
        if (this.tickThread != null) {
            this.tickThread.interrupt();
        }
        this.redProgress.cancelAnimation();
        this.blueProgress.cancelAnimation();
        resetView();
    }

    /**
     * Static, so both the stored backAction and the button listeners can call it.
     */
    public static void goNext() {
        ScreenNavigator.showScreen(ScreenNavigator.ALARM_SCREEN, "DOWN_TO_UP");
    }
}
