/*
 * Measures how much the accelerometer readings jitter and offers the outcome as a new calibration
 * value. Pressing start shows a warning and posts finishRunnable after durationMs. That runnable
 * sets showingResult and registers the listener, and from then on onSensorChanged turns each event
 * into one sample until sampleTarget samples end the run through stopCalibration. The result
 * field, maxDelta plus the running average, is shown scaled in the labels, and the set-new button
 * copies it into AppSettings. onPause and onResume detach and reattach the sensor and the pending
 * countdown.
 */
package app.settings;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;
import com.dorneria.sleepcycle.smartcyclealarm.Helpers.BaseSupportFragment;
import com.dorneria.sleepcycle.smartcyclealarm.R;
import com.dorneria.sleepcycle.smartcyclealarm.Views.SensorPickerDialog;

import app.screen.ScreenNavigator;

public final class CalibratorFragment extends BaseSupportFragment implements SensorEventListener {

    /**
     * Stored in ScreenNavigator.pendingAction by onCreateView, so the back button runs it and
     * slides back to the previous screen.
     */
    private Runnable backAction = new Runnable() {
        @Override
        public void run() {
            ScreenNavigator.showScreenLeftToRight();
        }
    };
    private Button backButton;
    public SensorPickerDialog calibrationDialog;
    public TextView donotText;
    private TextView newValueText;
    private TextView oldValueText;
    public RelativeLayout progressAll;
    private RelativeLayout progressLine;
    public TextView recommendedText;
    private View rootView;
    public Button setNewButton;
    Button startButton;
    public Button stopButton;

    /**
     * Runs once the countdown ends. It reveals the progress bar and stop button and sets
     * showingResult, the flag that lets onSensorChanged record samples. running stays true, and
     * showingResult is now true, so onResume will not post this runnable again.
     */
    Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            progressAll.setVisibility(View.VISIBLE);
            donotText.setVisibility(View.INVISIBLE);
            stopButton.setVisibility(View.VISIBLE);
            recommendedText.setVisibility(View.INVISIBLE);
            showingResult = true;

            startSensing();
        }
    };

    float averageDelta = 0.0f;
    ArrayList<Float> samples;
    /**
     * Number of sensor events one run records before it stops itself. It is kept as a float, so
     * sampleCount / (sampleTarget / 100) gives a float percentage.
     */
    private float sampleTarget = 300.0f;
    float sampleCount = 0.0f;
    private SensorManager sensorManager = null;
    private Sensor sensor;
    private float deltaX = 0.0f;
    private float deltaY = 0.0f;
    private float deltaZ = 0.0f;
    private float delta = 0.0f;
    public boolean showingResult = false;
    /**
     * Axis-delta sum of the last event whose delta was accepted; each new sum is compared against
     * it.
     */
    private float lastTotal = 0.0f;
    private float prevX;
    private float prevDeltaX = 0.0f;
    private float prevY;
    private float prevDeltaY = 0.0f;
    private float prevZ;
    private float prevDeltaZ = 0.0f;
    float maxDelta = 0.0f;
    /**
     * maxDelta plus averageDelta of the current or last run, in raw units; the labels multiply it
     * by AppSettings.sensitivityScale.
     */
    public float result = 0.0f;
    private float sumDelta = 0.0f;
    private float curX = 0.0f;
    private float curY = 0.0f;
    private float curZ = 0.0f;
    Handler handler;
    /**
     * True from a start press until stopCalibration. While it is set, the new-value label won't
     * open the sensor picker, and pause/resume manage the countdown.
     */
    public boolean running = false;
    /**
     * Delay in milliseconds between pressing start and the first recorded sample.
     */
    int durationMs = 5000;

    @Override
    public void onResume() {
        super.onResume();
        // Registers for accelerometer events on every resume; the events are ignored until
        // showingResult is set.
        startSensing();
        // A countdown that onPause removed starts again, so the calibration still begins.
        if (running && !showingResult) {
            handler.postDelayed(finishRunnable, durationMs);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppSettings.setDrawerLocked(true);

        ScreenNavigator.pendingAction = this.backAction;


        this.rootView = inflater.inflate(R.layout.calibrator_main, container, false);

        this.calibrationDialog = new SensorPickerDialog();
        this.calibrationDialog.target = this;

        this.progressAll = (RelativeLayout) this.rootView.findViewById(R.id.calibr_progress_all);
        this.progressLine = (RelativeLayout) this.rootView.findViewById(R.id.calibr_progress_line);
        this.donotText = (TextView) this.rootView.findViewById(R.id.calibr_text_donot);
        this.recommendedText = (TextView) this.rootView.findViewById(R.id.calibr_text_recommended);
        this.oldValueText = (TextView) this.rootView.findViewById(R.id.cal_old_value);
        this.newValueText = (TextView) this.rootView.findViewById(R.id.cal_new_value);
        this.startButton = (Button) this.rootView.findViewById(R.id.calibrator_start);
        this.setNewButton = (Button) this.rootView.findViewById(R.id.calibrator_set_new);
        this.stopButton = (Button) this.rootView.findViewById(R.id.calibrator_stop);

        updateLabels();

        // Resets the per-run statistics, swaps the buttons for the warning text and starts the
        // countdown. The sample list is replaced, so averages never mix runs.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                running = true;
                samples = new ArrayList<Float>();
                maxDelta = 0.0f;
                averageDelta = 0.0f;
                sampleCount = 0.0f;

                recommendedText.setVisibility(View.INVISIBLE);
                startButton.setVisibility(View.INVISIBLE);
                setNewButton.setVisibility(View.INVISIBLE);
                donotText.setVisibility(View.VISIBLE);
                recommendedText.setVisibility(View.VISIBLE);


                setProgressWidth(0);


                handler = new Handler();
                // A new Handler each press; onPause only removes the callback and onResume only
                // posts it again while running is true, so the handler must exist while running is.
                handler.postDelayed(finishRunnable, durationMs);
            }
        });
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopCalibration();
            }
        });
        // Saving is refused while samples are still being recorded (showingResult true), so only a
        // stopped run's result is stored.
        setNewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!showingResult) {
                    AppSettings.calibratorValue = result;
                    AppSettings.savePreferences();
                    updateLabels();
                }
            }
        });
        this.backButton = (Button) this.rootView.findViewById(R.id.icon1);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenNavigator.runPendingAction();
            }
        });
        // Tapping the new value opens the sensor picker dialog, which has this fragment as its
        // target, but only when no run is in progress.
        this.newValueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!running) { //ak nie je prave nic kalibrovane

                    calibrationDialog.show(getActivity().getFragmentManager(), "dialog");


                }
            }
        });
        // Initial state before any run: only the start button and the recommendation text are
        // shown.
        this.donotText.setVisibility(View.INVISIBLE);
        this.progressAll.setVisibility(View.INVISIBLE);
        this.setNewButton.setVisibility(View.INVISIBLE);
        this.stopButton.setVisibility(View.INVISIBLE);
        this.recommendedText.setVisibility(View.VISIBLE);

        return rootView;
    }

    /**
     * Ends a run, either from the stop button or after sampleTarget samples. Clearing
     * showingResult makes onSensorChanged ignore later events and re-enables saving; result keeps
     * its value.
     */
    public void stopCalibration() {
        running = false;
        showingResult = false;
        startButton.setVisibility(View.VISIBLE);
        setNewButton.setVisibility(View.VISIBLE);
        progressAll.setVisibility(View.INVISIBLE);
        stopButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Both labels show the value times sensitivityScale, truncated toward zero. For example, with
     * a scale of 100 a value of 0.374 shows as 37.
     */
    public void updateLabels() {
        oldValueText.setText("" + (int) (AppSettings.calibratorValue *
                AppSettings.sensitivityScale));

        newValueText.setText("" + (int) (result * AppSettings.sensitivityScale));
    }


    public void setProgressWidth(int width) {
        ViewGroup.LayoutParams layoutParams = progressLine.getLayoutParams();
        layoutParams.width = width;
        progressLine.setLayoutParams(layoutParams);
    }

    /**
     * Does nothing when the device has no accelerometer, and then no samples are ever recorded.
     */
    public void startSensing() {
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {


        // Each event handled here yields one sample: the summed per-axis change since the previous
        // event, compared with the previous accepted sum.
        if (showingResult) {
            curX = event.values[0];
            curY = event.values[1];
            curZ = event.values[2];


            // Absolute change per axis since the previous event. prevX to prevZ start at 0, so the
            // very first event compares against 0.
            deltaX = Math.abs(prevX - event.values[0]);
            deltaY = Math.abs(prevY - event.values[1]);
            deltaZ = Math.abs(prevZ - event.values[2]);


            prevX = curX;
            prevY = curY;
            prevZ = curZ;


            // a negligible change on an axis keeps that axis' previous delta
            if (deltaX < 0.01f) {
                deltaX = prevDeltaX;
            }
            if (deltaY < 0.01f) {
                deltaY = prevDeltaY;
            }
            if (deltaZ < 0.01f) {
                deltaZ = prevDeltaZ;
            }

            prevDeltaX = deltaX;
            prevDeltaY = deltaY;
            prevDeltaZ = deltaZ;

            sumDelta = deltaX + deltaY + deltaZ;

            // Example: axis deltas of 0.02, 0.03 and 0.05 sum to 0.10. With lastTotal at 0.04 the
            // delta is 0.06, which is kept and makes 0.10 the new lastTotal.
            delta = Math.abs(lastTotal - sumDelta);

            // Changes below 0.001 count as no movement, and jumps above 1.0 are replaced by 0.
            // Zeroed deltas still go into the list and pull the average down.
            if (Math.abs((double) delta) < 0.001d || delta > 1.0f) {
                delta = 0.0f;

            }

            // lastTotal only moves on a nonzero delta, so after a discarded jump the next sum is
            // measured against the older total.
            if (delta > 0) {
                lastTotal = sumDelta;
            }

            if (delta > maxDelta) {
                maxDelta = delta;
            }

            samples.add(delta);

            // The average is recomputed over the whole list on every event; the list holds at most
            // sampleTarget entries.
            float sampleSum = 0.0f;
            for (float sample : samples) {
                sampleSum += sample;
            }
            averageDelta = sampleSum / ((float) samples.size());
            result = maxDelta + averageDelta;


            sampleCount += 1.0f;
            // Progress example: 150 of 300 samples gives 150 / 3 = 50 percent. With progressAll
            // 600 px wide, the line becomes 50 × 6 = 300 px.
            if (sampleCount >= sampleTarget) {
                stopCalibration();
            } else {
                setProgressWidth((int) ((sampleCount / (sampleTarget / 100.0f)) * (progressAll.getWidth() / 100.0f)));
            }
            updateLabels();


        }


    }

    @Override
    public void onPause() {
        super.onPause();

        // Detaches the listener and, during a run, drops a countdown that is still pending. If
        // sampling had not started, onResume posts it again with the full durationMs wait.
        sensorManager.unregisterListener(this, sensor);
        if (running) {
            handler.removeCallbacks(finishRunnable);
        }
    }


}
