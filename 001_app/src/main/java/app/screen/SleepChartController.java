/*
 * Drives the sleep chart panel inside ChartHolder: it binds the panel's views, loads stored
 * sessions and draws the graph for the session at AlarmState.selectedIndex. The constructor runs
 * initialize to load sessions and pick an index. When data exists, it then calls changeDay(0) to
 * sync stats, title and arrows, and setupChart to build the graph. The previous, next and delete
 * handlers repeat that sequence after changing the index, and follow setupChart with refreshChart.
 * Navigation state is the static selectedIndex and alarms list in AlarmState, shared with
 * ScreenNavigator, which resets the index.
 */
package app.screen;

import ag.h_2;

import ah.i_2;
import ah.j_2;
import ah.k_2;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.DashPathEffect;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model.GraphPoint;

import graph.ChartHolder;

import com.dorneria.sleepcycle.smartcyclealarm.Global.AlarmState;
import com.dorneria.sleepcycle.smartcyclealarm.Global.AppResources;
import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;
import com.dorneria.sleepcycle.smartcyclealarm.Global.PendingActions;
import com.dorneria.sleepcycle.smartcyclealarm.R;
import com.dorneria.sleepcycle.smartcyclealarm.Views.TwoButtonDialog;
import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;
import java.util.Calendar;

public final class SleepChartController {

    /**
     * Set by initialize. When true there is no session, so the constructor and the delete handler
     * skip every chart step, since those steps read alarms at selectedIndex.
     */
    boolean empty = false;
    ChartHolder host;
    private View root;
    /**
     * Calibration of the selected session, copied in setupChart; scale * 2 is the top of the y
     * label ranges.
     */
    public int scale;

    private Button shareButton, calendarButton, deleteButton, prevButton;
    private Button nextButton;
    private LineChart chart;
    private RelativeLayout nextContainer, prevContainer;
    private ArrayList<GraphPoint> points;
    private TextView sessionName;

    private j_2 data;

    /**
     * Passed to captureScreenshot when the share button is pressed.
     */
    RelativeLayout screenshotLayout;

    public SleepChartController(View root, ChartHolder host) {
        this.host = host;
        this.root = root;

        chart = (LineChart) this.root.findViewById(R.id.graph_header_chart);
        prevContainer = (RelativeLayout) this.root.findViewById(R.id.ch_prev);
        nextContainer = (RelativeLayout) this.root.findViewById(R.id.ch_next);
        prevButton = (Button) this.root.findViewById(R.id.but_prev);
        nextButton = (Button) this.root.findViewById(R.id.but_next);
        shareButton = (Button) this.root.findViewById(R.id.ch_share);
        calendarButton = (Button) this.root.findViewById(R.id.ch_calendar);
        deleteButton = (Button) this.root.findViewById(R.id.ch_delete);
        sessionName = (TextView) this.root.findViewById(R.id.session_name);

        screenshotLayout = (RelativeLayout) this.root.findViewById(R.id.rl_for_shot);


        // changeDay adds the delta without clamping. The prev and next containers are hidden at
        // the ends by updateArrows.
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeDay(-1);
                setupChart();
                refreshChart();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeDay(+1);
                setupChart();
                refreshChart();
            }
        });


        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete runs only if the confirmation dialog calls okAction;
                // cancelAction is cleared so a stale action from an earlier dialog cannot fire on
                // the other button.
                PendingActions.okAction = new Runnable() {
                    @Override
                    public void run() {

                        AlarmState.store.deleteSession(AppSettings.appContext, AlarmState.getSessionId(AlarmState.selectedIndex));

                        // Deleting at or past the last index moves the index back one, so it
                        // points at an existing entry. Example: three sessions with index 2 gives
                        // 1; a single session with index 0 gives -1, and initialize then reports
                        // empty.
                        if (AlarmState.selectedIndex >= AlarmState.alarms.size() - 1) {
                            AlarmState.selectedIndex--;
                        }

                        // initialize reloads the sessions. If any remain and the index is -1, it
                        // picks the last one; if none remain, the chart steps below are skipped.
                        initialize();

                        if (!empty) {
                            setupChart();
                            refreshChart();
                            updateArrows();
                            updateTitle();
                            host.populateStats(true);
                        }
                    }
                };

                PendingActions.cancelAction = null;

                TwoButtonDialog dialog = new TwoButtonDialog();
                dialog.message = AppSettings.getString(R.string.deleteDayKey);
                dialog.show(AppSettings.activity.getFragmentManager(), "dialog");
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The screenshot is taken before the permission check, so it is captured even when
                // the permission request appears instead of the share bar.
                AppResources.captureScreenshot(screenshotLayout);

                int currentapiVersion = Build.VERSION.SDK_INT;
                // Below API level 23 permissions are granted at install time, so the share bar is
                // shown right away; from API 23 on, the runtime permission must be checked first.
                if (currentapiVersion < Build.VERSION_CODES.M) {
                    host.showShareBar();
                } else {
                    int hasWritePermission = host.getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (hasWritePermission == PackageManager.PERMISSION_GRANTED) {
                        host.showShareBar();
                    } else {
                        // Request code 1 identifies this request in the host fragment's permission
                        // result callback.
                        host.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                }
            }
        });

        calendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From the chart screen, selectedIndex survives the switch, since ScreenNavigator
                // keeps it when the screen being left is chart, calendar or statistics.
                ScreenNavigator.showScreen(ScreenNavigator.CALENDAR_SCREEN, "RIGHT_TO_LEFT");
            }
        });

        initialize();

        if (!empty) {
            // changeDay(0) keeps the index but refreshes stats, title and arrows for the session
            // initialize chose.
            changeDay(0);
            setupChart();
        }
    }

    public final void refreshChart() {

        // invalidate asks the view to redraw with the data set in setupChart.
        chart.h();
        chart.invalidate();
    }

    public final void setupChart() {

        // Needs a valid selectedIndex into alarms: both the points and the calibration come from
        // that session.
        points = AlarmState.store.loadGraphPoints(AppSettings.appContext, AlarmState.getSessionId(AlarmState.selectedIndex));

        scale = AlarmState.alarms.get(AlarmState.selectedIndex).calibration;

        ArrayList<i_2> graphPoints = new ArrayList<>();

        for (int i = 0; i < points.size(); i++) {
            graphPoints.add(new ah.b_2(points.get(i).time, points.get(i).value));
        }

        float start = 0;
        float end = 0;


        // When drawerLockable is set, the loaded points are replaced by twelve points one hour
        // (3600 s) apart, starting at secondsSinceBase(). Each value is a table entry times scale
        // * 2, and start and end keep the first and last times for the x bounds. Example with
        // scale 50: the first point is at the base time with value 0.4 * 100 = 40, and the last is
        // at base + 39600 s.
        if (AppSettings.drawerLockable) {
            float normalizedHeightList[] = new float[]{0.4f, 0.45f, 0.37f, 0.36f, 0.3f, 0.38f, 0.47f, 0.5f, 0.7f, 0.9f, 0.75f, 0.65f, 0.6f, 0.95f, 0.85f, 0.9f, 0.79f, 0.65f, 0.78f};
            graphPoints = new ArrayList<>();
            for (int i = 0; i < 12; i ++) {
                end = AlarmState.secondsSinceBase() + i * 60 * 60;
                if(i == 0){
                    start = end;
                }
                float time = end;
                float value = (normalizedHeightList[i] * scale * 2);
                graphPoints.add(new ah.b_2(time, value));
                AppSettings.logMessage(" >>>>>> TIME ***  " + time);
                AppSettings.logMessage(" >>>>>> VALUE ***  " + value);
            }

        }


        k_2 dataSet = new k_2(graphPoints, "DataSet 1");

        dataSet.L();
        dataSet.q = false;
        dataSet.b(1f);
        dataSet.r = false;
        dataSet.O();
        dataSet.t = true;
        dataSet.g(AppSettings.getColor(R.color.skyBlue));

        ArrayList<al.e_2> dataSets = new ArrayList<>();

        dataSets.add(dataSet);

        data = new j_2(dataSets);
        data.g();
        chart.setData(data);

        chart.setDoubleTapToZoomEnabled(false);
        chart.setDescription(null);
        chart.getLegend().v();
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);

        h_2 xAxis = chart.getXAxis();//axis layout xAxis option..
        xAxis.b(-1);
        xAxis.c(AppSettings.getDimensionDp(R.dimen.micro_text_size));
        xAxis.y();
        xAxis.O = h_2.a_2.b;
        xAxis.s = new DashPathEffect(new float[]{6, 4}, 0);
        xAxis.b = ContextCompat.getColor(AppSettings.appContext, R.color.maxGray);

        // Otherwise the x bounds are the first and last stored times, so points must hold at least
        // one entry; an empty list makes get(0) throw IndexOutOfBoundsException.
        if (AppSettings.drawerLockable) {
            xAxis.a(start);
            xAxis.b(end);
        } else {
            xAxis.a((float) points.get(0).time);
            xAxis.b((float) points.get(points.size() - 1).time);
        }

        ag.i_2 right = chart.getAxisRight();
        right.b(0);
        right.a();
        right.c();

        ag.i_2 left = chart.getAxisLeft();//axis layout left option..
        left.b(-1);
        left.c(AppSettings.getDimensionDp(R.dimen.micro_text_size));
        left.a();
        left.B();
        left.a(3, true);
        left.b((float) (scale * 2));
        left.a(0f);

        xAxis.a(new ai.d_2() {

            @Override
            public String a(float value) {//x axis

                Calendar cal = Calendar.getInstance();
                // The chart x value is seconds relative to a base; adding firstPointTime and the
                // base epoch seconds, then converting to milliseconds, gives the wall-clock time
                // shown as H:mm.
                cal.setTimeInMillis(((long) value + AlarmState.firstPointTime + AlarmState.baseEpochSeconds()) * AlarmState.millisPerSecond);
                return AppSettings.formatDate(cal, "H:mm");

            }

            @Override
            public int a() {
                return 0;
            }

        });

        left.a(new ai.d_2() {

            @Override
            public String a(float value) {//y axis

                String sleepPhases = "";
                // Splits 0..scale*2 into quarters: above three quarters is awake, above one
                // quarter is light sleep, and 0 through one quarter is deep sleep. The ranges do
                // not overlap, and values outside 0..scale*2 get an empty label. Example with
                // scale 100: quarter is 50, so 160 is awake, 150 is light, and 50 and 0 are deep.
                float quarter = (scale * 2) / 4f;

                if (value > (3 * quarter) && value <= scale * 2) {
                    sleepPhases = AppSettings.getString(R.string.awakeKey);
                }
                if (value > quarter && value <= (3 * quarter)) {
                    sleepPhases = AppSettings.getString(R.string.lightSleepKey);
                }
                if (!(value < 0 || value > quarter)) {
                    sleepPhases = AppSettings.getString(R.string.deepSleepKey);
                }

                return sleepPhases;
            }

            @Override
            public int a() {
                return 0;
            }

        });

    }

    /**
     * Reloads sessions before checking the count, so empty reflects storage at this moment. A
     * negative selectedIndex, as ScreenNavigator sets on arrival from other screens, becomes the
     * last entry: five sessions give index 4. updateArrows runs in both branches and hides both
     * arrows when there are no sessions.
     */
    final void initialize() {
        // Load alarms from storage
        AlarmState.store.loadSessions(AppSettings.appContext);

        // Check that we have at least one alarm
        if (AlarmState.alarms.size() > 0) {
            empty = false;
            host.setNoDataShown(empty);
            if (AlarmState.selectedIndex < 0) {
                AlarmState.selectedIndex = AlarmState.alarms.size() - 1;
            }
        } else {
            empty = true;
            host.setNoDataShown(empty);
        }

        updateArrows();
    }

    /**
     * Adds delta with no bounds check, then refreshes stats, title and arrows. It does not rebuild
     * the chart, so the button handlers follow it with setupChart and refreshChart.
     */
    public final void changeDay(int delta) {
        AlarmState.selectedIndex += delta;
        host.populateStats(true);
        updateTitle();
        updateArrows();
    }

    final void updateTitle() {
        String title = AlarmState.formatAlarmRange(AlarmState.selectedIndex, false);
        sessionName.setText(title);
    }

    /**
     * Shows both containers, then hides next at or past the last index, prev at or before the
     * first, and both when there is at most one session. Example with three sessions: index 0
     * hides prev only, index 2 hides next only, and index 1 shows both.
     */
    final void updateArrows() {
        prevContainer.setVisibility(View.VISIBLE);
        nextContainer.setVisibility(View.VISIBLE);
        if (AlarmState.selectedIndex >= AlarmState.alarms.size() - 1) {
            nextContainer.setVisibility(View.INVISIBLE);
        }
        if (AlarmState.selectedIndex <= 0) {
            prevContainer.setVisibility(View.INVISIBLE);
        }
        if (AlarmState.alarms.size() <= 1) {
            nextContainer.setVisibility(View.INVISIBLE);
            prevContainer.setVisibility(View.INVISIBLE);
        }
    }
}
