/*
 * Drives the period picker of one chart page. A title label shows the selected period with an
 * arrow, and tapping it opens or closes a panel of four period labels. Tapping a label selects
 * that period, closes the panel and tells the owning GraphChartView to re-range through setPeriod.
 * All state is selectedIndex and expanded. refreshTitle and refreshExpansion redraw from these two
 * fields and run after each change.
 */
package app.screen;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;
import com.dorneria.sleepcycle.smartcyclealarm.R;
import com.github.mikephil.charting.charts.LineChart;

public final class ChartToggle  {
    //region Constructor
    public ChartToggle( View inView, int index, GraphChartView controller, int colorIndex) {
        this.owner = controller;
        this.selectedIndex = index;
        this.expanded = false;
        this.view = inView;


        chart = (LineChart)  view.findViewById(R.id.chart );

        expandLayout = (LinearLayout)  view.findViewById(R.id.chart_expand_lo );
        titleView = (TextView)  view.findViewById(R.id.chart_tmain);

        label1 = (TextView)  view.findViewById(R.id.chart_t1);
        label2 = (TextView)  view.findViewById(R.id.chart_t2);
        label3 = (TextView)  view.findViewById(R.id.chart_t3);
        label4 = (TextView)  view.findViewById(R.id.chart_t4);


        // statisticPeriods needs at least four entries. Indexes 0 to 3 here match the values the
        // label listeners pass to selectIndex.
        label1.setText(spacer + dot + spacer + AppSettings.statisticPeriods[0]);
        label2.setText(spacer + dot + spacer + AppSettings.statisticPeriods[1]);
        label3.setText(spacer + dot + spacer + AppSettings.statisticPeriods[2]);
        label4.setText(spacer + dot + spacer + AppSettings.statisticPeriods[3]);

        // The initial index is shown collapsed, because expanded was set false above.
        refreshTitle();

        // Opening or closing the panel leaves the selected period unchanged.
        titleView.setOnClickListener(new View.OnClickListener() {public final void onClick(View v) {expanded = !expanded; refreshTitle(); refreshExpansion();}});

        label1.setOnClickListener(new View.OnClickListener() {public final void onClick(View v) {selectIndex( 0);}});
        label2.setOnClickListener(new View.OnClickListener() {public final void onClick(View v) {selectIndex( 1);}});
        label3.setOnClickListener(new View.OnClickListener() {public final void onClick(View v) {selectIndex( 2);}});
        label4.setOnClickListener(new View.OnClickListener() {public final void onClick(View v) {selectIndex( 3);}});

        // colorIndex is the page index, so any value outside 0 to 2 keeps the title color from the
        // layout.
        if (colorIndex == 0) {
            titleView.setTextColor(AppSettings.getColor(R.color.graphOrange));
        }
        if (colorIndex == 1) {
            titleView.setTextColor(AppSettings.getColor(R.color.graphPink));
        }
        if (colorIndex == 2) {
            titleView.setTextColor(AppSettings.getColor(R.color.graphGreen));
        }

        refreshExpansion();
    }
    //endregion

    //region Fields
    private String downArrow = "▼";
    private String upArrow = "▲";
    private String spacer = "   ";
    private String dot = "●";

    /**
     * Index into statisticPeriods. The same value is the period code GraphChartView.setPeriod acts
     * on: 0 a week, 1 ten days, 2 a month, 3 the whole history.
     */
    private int selectedIndex;
    /**
     * Assigning this field directly redraws nothing until refreshTitle and refreshExpansion run.
     */
    public boolean expanded;
    private View view;
    // label view container
    private LinearLayout expandLayout;
    private LineChart chart;
    private TextView titleView;
    private GraphChartView owner;

    private TextView label1;
    private TextView label2;
    private TextView label3;
    private TextView label4;
    //endregion

    //region Implementation
    public final void selectIndex( int value) {
        selectedIndex = value;
        expanded = false;
        refreshTitle();
        refreshExpansion();
        // The chart is re-ranged only after the picker has redrawn itself.
        owner.setPeriod( selectedIndex);
    }

    public final void refreshTitle() {
            titleView.setText( spacer + AppSettings.statisticPeriods[selectedIndex] + spacer + (expanded ? upArrow : downArrow));
    }

    public final void refreshExpansion() {
        // INVISIBLE keeps the panel's space in the layout while it is hidden.
        expandLayout.setVisibility( (expanded ? View.VISIBLE : View.INVISIBLE));
    }
    //endregion
}
