/*
 * Builds one line-chart page from the shared session records. The constructor picks a metric by
 * page index: 0 quality, 1 duration, 2 heart rate, 3 mood. It turns each record into a point whose
 * x is its start time, styles the data set and axes, and wires a tap listener that shows the
 * picked point's value and date. setPeriod runs once here and again from the ChartToggle. It sets
 * the visible x window, label count and date format, and stores the period in
 * AppSettings.selectedPeriods so a rebuilt page starts from it. setPeriod reads the last record,
 * so AlarmState.alarms must not be empty.
 */
package app.screen;

import android.view.View;
import android.widget.TextView;

import ag.h_2;
import ag.i_2;

import ah.j_2;
import ah.k_2;

import app.model.SessionRecord;

import com.dorneria.sleepcycle.smartcyclealarm.Global.AlarmState;
import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;
import com.dorneria.sleepcycle.smartcyclealarm.R;
import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;

public final class GraphChartView  {
    //region Constructor
    public GraphChartView( View root, final int index) {
        // Restores the period last chosen on this page.
        this.period = AppSettings.selectedPeriods[index];
        this.view = root;
        this.index = index;

        chart = (LineChart)  view.findViewById(R.id.chart );
        headerView = (TextView)  view.findViewById( R.id.chart_header);

        infoView = (TextView)  view.findViewById( R.id.chart_info);
        infoView.setVisibility(View.INVISIBLE);

        headerView.setText(  AppSettings.statisticCategories[index]);
        // The page index doubles as the toggle's color index.
        ChartToggle toggle = new ChartToggle(view, period, this, index);

        ArrayList<ah.i_2> entries = new ArrayList<ah.i_2>();
        // Quality and duration add a point for every record. Heart rate and mood leave out records
        // whose value is 0 or less.
        for (SessionRecord record : AlarmState.alarms) {
            if (index == 0) {
                entries.add(new ah.b_2(record.start, record.quality));
            }
            if (index == 1) {
                // The longest duration sets the top of the duration axis further down.
                if (maxValue < record.duration) {
                    maxValue = record.duration;
                }
                entries.add(new ah.b_2(record.start, record.duration));
            }
            if (index == 2 && record.heartRate > 0) {
                entries.add(new ah.b_2(record.start, record.heartRate));
            }
            if (index == 3 && record.mood > 0) {
                entries.add(new ah.b_2(record.start, record.mood));
            }
        }

        ArrayList<al.e_2> dataSets = new ArrayList<al.e_2>();
        dataSet = new k_2(entries, "DataSet 1");
        dataSet.L();
        dataSet.b(3.0F);
        dataSet.r = false;
        dataSet.O();
        dataSet.t = true;
        if (index == 0) {
            dataSet.f(AppSettings.getColor(R.color.graphOrange));
            dataSet.b(AppSettings.getColor(R.color.graphOrange));
            dataSet.g(AppSettings.getColor(R.color.graphOrange));
        }
        if (index == 1) {
            dataSet.f(AppSettings.getColor(R.color.graphPink));
            dataSet.b(AppSettings.getColor(R.color.graphPink));
            dataSet.g(AppSettings.getColor(R.color.graphPink));
        }
        if (index == 2) {
            dataSet.f(AppSettings.getColor(R.color.graphGreen));
            dataSet.b(AppSettings.getColor(R.color.graphGreen));
            dataSet.g(AppSettings.getColor(R.color.graphGreen));
        }
        dataSets.add(dataSet);

        j_2 lineData = new j_2(dataSets);
        lineData.g();
        chart.setData(lineData);
        chart.setDoubleTapToZoomEnabled(false);
        chart.a(chart.getXChartMax());
        chart.setDescription(null);
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);
        chart.getLegend().v();

        // show the value and date of the selected point
        chart.setOnChartValueSelectedListener(new an.d_2() {
            @Override
            public final void a(ah.i_2 entry) {
                infoView.setVisibility(View.VISIBLE);
                // Both values are truncated to whole numbers. The first is treated as a time, the
                // second as the shown value.
                int time = (int) entry.b();
                int value = (int) entry.a();
                // Each later assignment replaces the label only for its own index. With index 2
                // and a value of 62, the label becomes "62 " followed by the beats string.
                String label = index == 0
                        ? value + "% " + AppSettings.getString(R.string.sleepQualityKey) : "";
                label = index == 1 ? AppSettings.formatDuration((long) value) : label;
                label = index == 2 ? value + " " + AppSettings.getString(R.string.beatsKey) : label;
                // 3 - value maps mood 1 to moodLabels[2] and mood 3 to moodLabels[0], so it holds
                // only for moods 1 to 3.
                label = index == 3 ? AppSettings.moodLabels[3 - value] : label;
                infoView.setText(label + "\n"
                        + AppSettings.formatDate(AlarmState.calendarAt(time), "d MMM HH:mm"));
            }

            @Override
            public final void a() {
                infoView.setVisibility(View.INVISIBLE);
            }
        });

        xAxis =  chart.getXAxis();
        xAxis.b(-1);
        xAxis.c(AppSettings.getDimensionDp(R.dimen.micro_text_size));
        xAxis.y();
        xAxis.O = h_2.a_2.b;
        xAxis.a();
        xAxis.q();
        // setPeriod uses xAxis and infoView, so it can run only after both are assigned.
        setPeriod(period);

        rightAxis =  chart.getAxisRight();
        rightAxis.b(0);
        rightAxis.a();

        leftAxis =  chart.getAxisLeft();
        leftAxis.b(-1);
        leftAxis.c(AppSettings.getDimensionDp(R.dimen.micro_text_size));
        leftAxis.a();
        leftAxis.a(0.0F);
        if (index == 0) {
            // Quality is a percentage, so the axis top is fixed at 100.
            leftAxis.b(100.0F);
            leftAxis.a(new ai.d_2() {
                @Override
                public final String a(float value) {
                    return (int) value + "%";
                }

                @Override
                public final int a() {
                    return 0;
                }
            });
        }
        if (index == 1) {
            leftAxis.a(new ai.d_2() {
                @Override
                public final String a(float value) {
                    // The axis value is a duration in seconds but is formatted as a date at hour
                    // "H", so the label depends on how calendarAt treats a small value.
                    return AppSettings.formatDate(AlarmState.calendarAt((int) value), "H") + "h";
                }

                @Override
                public final int a() {
                    return 0;
                }
            });
            // round the axis up to the next full hour
            int hours = (int) (maxValue / 3600.0F) + 1;
            // Worked example: a longest sleep of 27000 s gives 7.5 hours, truncated to 7, plus 1
            // gives 8, so the axis top is 28800 s. An exact 28800 s gives 9 hours.
            leftAxis.b(hours * 3600.0F);
            leftAxis.a(hours + 1, true);
        }
        if (index == 3) {
            // Mood is plotted from 0 up to segments, which is 4 by default.
            leftAxis.b((float) segments);
            leftAxis.a(3, true);
            // split the axis into three mood bands
            leftAxis.a(new ai.d_2() {
                @Override
                public final String a(float value) {
                    String label = "";
                    // With segments 4, upperBound is 3 and lowerBound is 1. Values in (3,4] get
                    // moodLabels[0], (1,3] get moodLabels[1], and [0,1] get moodLabels[2]. This
                    // matches the tap label: mood 1 sits at y 1 and also shows moodLabels[2].
                    float upperBound = segments - segments / 4.0F;
                    float lowerBound = segments / 4.0F;
                    if (value > upperBound && value <= segments) {
                        label = AppSettings.moodLabels[0];
                    }
                    if (value > lowerBound && value <= upperBound) {
                        label = AppSettings.moodLabels[1];
                    }
                    if (!(value < 0.0F) && !(value > lowerBound)) {
                        return AppSettings.moodLabels[2];
                    }
                    return label;
                }

                @Override
                public final int a() {
                    return 0;
                }
            });
        }
    }
    //endregion

    //region Fields

    public String dateFormat = "";
    private View view;
    private LineChart chart;
    private TextView headerView;
    private int period;
    private int index;


    private k_2 dataSet;
    public TextView infoView;
    private h_2 xAxis;
    private i_2 rightAxis;
    private i_2 leftAxis;

    /**
     * Day lengths are in seconds, the unit setPeriod adds to SessionRecord.start.
     */
    private int secondsPerDay = 24 * 60 * 60;
    private float maxValue = 0;

    private int rangeStart;
    private int rangeEnd;

    private int monthRange = 31 * secondsPerDay;

    // defaults
    public int segments = 4;
    private int tenDayRange = 10 * secondsPerDay;
    private int weekRange = 7 * secondsPerDay;

    private int labelCount = 0;
    //endregion

    //region Implementation
    public final void setPeriod( int value) {
        period = value;
        AppSettings.selectedPeriods[index] = period;
        ArrayList<SessionRecord> records = AlarmState.alarms;
        // The window ends half a day after the start of the last record in the list.
        rangeEnd = records.get(records.size() - 1).start + secondsPerDay / 2;
        infoView.setVisibility(View.INVISIBLE);
        chart.r();

        // Periods 0, 1 and 3 force the label count. Period 2 keeps the false from the else branch,
        // because its block never sets the flag.
        boolean forceLabelCount;
        // A period outside 0 to 3 keeps the previous rangeStart, label count and format, with only
        // rangeEnd recomputed.
        if (period == 0) {
            rangeStart = rangeEnd - weekRange;
            labelCount = 8;
            dateFormat = "EEE";
            forceLabelCount = true;
        } else {
            forceLabelCount = false;
        }
        if (period == 1) {
            rangeStart = rangeEnd - tenDayRange;
            labelCount = 10;
            dateFormat = "dd MMM";
            forceLabelCount = true;
        }
        if (period == 2) {
            rangeStart = rangeEnd - monthRange;
            labelCount = 12;
            dateFormat = "dd MMM";
        }
        if (period == 3) {
            // whole history with two days of padding on each side
            rangeStart = AlarmState.alarms.get(0).start - secondsPerDay * 2;
            ArrayList<SessionRecord> allRecords = AlarmState.alarms;
            rangeEnd = allRecords.get(allRecords.size() - 1).start + secondsPerDay * 2;
            labelCount = 5;
            dateFormat = "dd MMM";
            forceLabelCount = true;
        }

        xAxis.a((float) rangeStart);
        xAxis.b((float) rangeEnd);
        xAxis.a(labelCount, forceLabelCount);
        // The formatter reads the dateFormat field each time it draws, so the pattern set by this
        // call is the one used.
        xAxis.a(new ai.d_2() {
            @Override
            public final String a(float value) {
                return AppSettings.formatDate(AlarmState.calendarAt((int) value), dateFormat);
            }

            @Override
            public final int a() {
                return 0;
            }
        });
        chart.a(chart.getXChartMax());
        // Limits the visible span to the window, for example 604800 s for a week.
        chart.setVisibleXRangeMaximum(rangeEnd - rangeStart);
        chart.h();
    }
    //endregion
}
