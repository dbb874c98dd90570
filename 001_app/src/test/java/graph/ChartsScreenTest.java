/*
 * Checks the charts screen on nights written to the database through Nights, ahead of each open()
 * call. open() opens the screen and keeps its title, header chart and arrow views in fields that
 * later steps read. confirmDelete taps delete, requires the dialog that appears to be showing, and
 * taps either its cancel or its ok button, so deletion only happens after the dialog. Row counts
 * are checked with SQL over session_table and graph_table.
 */
package graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dorneria.sleepcycle.smartcyclealarm.Host;
import com.dorneria.sleepcycle.smartcyclealarm.MainActivity;
import com.dorneria.sleepcycle.smartcyclealarm.R;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The charts screen on nights written to the database: chart, title, arrows, grid, its tiles and delete. */
@RunWith(RobolectricTestRunner.class)
public class ChartsScreenTest {
	private MainActivity activity;
	private ChartHolder charts;
	private TextView title;
	private LineChart chart;
	private View prev;
	private View next;

	@Before
	public void startApp() {
		Host.preparePhone(true, false);
		activity = Host.start();
	}

	private void open() {
		charts = Nights.openCharts(activity);
		View root = charts.getView();
		title = root.findViewById(R.id.session_name);
		chart = root.findViewById(R.id.graph_header_chart);
		prev = root.findViewById(R.id.ch_prev);
		next = root.findViewById(R.id.ch_next);
	}

	private void confirmDelete(int button) {
		Host.tap(charts.getView().findViewById(R.id.ch_delete));
		// The latest dialog is the one that the delete tap has just opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		Host.tap(dialog.findViewById(button));
	}

	@Test
	public void chartsScreenShowsNewestNightWithLabelledChartAndStatistics() {
		Nights.writeThree();
		open();
		// The screen opens on the newest night.
		assertEquals("13 Jan 2016, 23:00 - 05:00", title.getText().toString());
		// Point counts follow the night's length, one per half hour with both ends included: 6 h
		// gives 13, 8 h gives 17 and 7 h gives 15.
		assertEquals(13, chart.getData().getEntryCount());
		// The x value is seconds from the night's start, so 7200 is two hours after 23:00.
		assertEquals("23:00", chart.getXAxis().label(0));
		assertEquals("1:00", chart.getXAxis().label(7200));
		// The left axis maps 0, 50 and 100 to the three sleep bands.
		assertEquals("Deep sleep", chart.getAxisLeft().label(0));
		assertEquals("Light sleep", chart.getAxisLeft().label(50));
		assertEquals("Awake", chart.getAxisLeft().label(100));
		// Totals cover all three nights: 6 + 8 + 7 = 21 hours, an average of 7.00.
		assertEquals(Arrays.asList("In bed 23:00 - 05:00", "Sleep quality 65%", "Time in bed 6.00 hours",
				"Heart rate 70 beats", "Morning mood Bad", "Total nights 3", "Total time in bed 21.00 hours",
				"Average time in bed 7.00 hours", "Shortest night 13 Jan 2016", "Longest night 12 Jan 2016",
				"Best night 11 Jan 2016", "Worst night 12 Jan 2016"), Nights.grid(charts));
		assertEquals("11 Jan 2016", Nights.text(Nights.tile(charts, "Best night"), R.id.graph_grid_value));
		assertEquals(View.INVISIBLE, charts.getView().findViewById(R.id.graph_nodata).getVisibility());
	}

	@Test
	public void arrowsMoveBetweenNights() {
		Nights.writeThree();
		open();
		assertEquals(View.VISIBLE, prev.getVisibility());
		// The newest night has no next arrow.
		assertEquals(View.INVISIBLE, next.getVisibility());
		Host.tap(prev.findViewById(R.id.but_prev));
		assertEquals("12 Jan 2016, 22:00 - 06:00", title.getText().toString());
		assertEquals(17, chart.getData().getEntryCount());
		assertEquals("22:00", chart.getXAxis().label(0));
		assertEquals(View.VISIBLE, next.getVisibility());
		assertEquals(Arrays.asList("In bed 22:00 - 06:00", "Sleep quality 50%", "Time in bed 8.00 hours", "Total nights 3"),
				Nights.grid(charts).subList(0, 4));
		Host.tap(prev.findViewById(R.id.but_prev));
		assertEquals("11 Jan 2016, 23:00 - 06:00", title.getText().toString());
		assertEquals(View.INVISIBLE, prev.getVisibility());
		Host.tap(next.findViewById(R.id.but_next));
		assertEquals("12 Jan 2016, 22:00 - 06:00", title.getText().toString());
	}

	@Test
	public void comparisonTilesShowTheirNight() {
		Nights.writeThree();
		open();
		String[][] tiles = {{"Best night", "11 Jan 2016, 23:00 - 06:00", "Sleep quality 80%", "15"},
				{"Longest night", "12 Jan 2016, 22:00 - 06:00", "Sleep quality 50%", "17"},
				{"Shortest night", "13 Jan 2016, 23:00 - 05:00", "Sleep quality 65%", "13"},
				{"Worst night", "12 Jan 2016, 22:00 - 06:00", "Sleep quality 50%", "17"}};
		for (String[] tile : tiles) {
			Host.tap(Nights.tile(charts, tile[0]));
			assertEquals(tile[1], title.getText().toString());
			assertEquals(tile[2], Nights.grid(charts).get(1));
			assertEquals(Integer.parseInt(tile[3]), chart.getData().getEntryCount());
		}
	}

	@Test
	public void deleteAsksThenRemovesTheNightAndItsPoints() {
		Nights.writeThree();
		open();
		// Cancel keeps all three nights.
		confirmDelete(R.id.dialog_calcel);
		assertEquals(3, Nights.count("select count(*) from session_table"));
		confirmDelete(R.id.dialog_ok);
		assertEquals(0, Nights.count("select count(*) from session_table where session_id = 3"));
		assertEquals(0, Nights.count("select count(*) from graph_table where session_id = 3"));
		// 13 + 17 + 15 = 45 points before; removing night 3's 13 leaves 32.
		assertEquals(32, Nights.count("select count(*) from graph_table"));
		// After deletion the next newest night is shown, and it now has no next arrow.
		assertEquals("12 Jan 2016, 22:00 - 06:00", title.getText().toString());
		assertEquals(View.INVISIBLE, next.getVisibility());
		assertTrue(Nights.grid(charts).contains("Total nights 2"));
	}

	@Test
	public void oneNightHasNoComparisonsAndDeletingItLeavesNoData() {
		Nights.write(2, 12, 22, 8, 50, 0, 0);
		open();
		assertEquals(View.INVISIBLE, prev.getVisibility());
		assertEquals(View.INVISIBLE, next.getVisibility());
		// A single night gives six grid lines: no comparison tiles and no heart-rate or mood
		// lines.
		assertEquals(Arrays.asList("In bed 22:00 - 06:00", "Sleep quality 50%", "Time in bed 8.00 hours", "Total nights 1",
				"Total time in bed 8.00 hours", "Average time in bed 8.00 hours"), Nights.grid(charts));
		confirmDelete(R.id.dialog_ok);
		assertEquals(0, Nights.count("select count(*) from session_table"));
		// With no nights left, the no-data view shows and the grid is hidden.
		assertEquals(View.VISIBLE, charts.getView().findViewById(R.id.graph_nodata).getVisibility());
		assertEquals(View.INVISIBLE, charts.gridView.getVisibility());
		// coming back to the screen with no nights at all
		Host.menu(activity, R.id.but1);
		charts = Nights.openCharts(activity);
		assertEquals(View.VISIBLE, charts.getView().findViewById(R.id.graph_nodata).getVisibility());
		assertEquals(View.INVISIBLE, charts.gridView.getVisibility());
	}
}
