/*
 * Opens the charts screen on three nights written by Nights.writeThree and checks the calendar
 * list and the full-screen statistics pager reached from it. startApp fills
 * AppSettings.selectedPeriods with 0 before opening the charts, so every statistics chart starts
 * on the "last week" period. page finds a pager page by its header text, dots renders the four
 * page dots as '*' or 'o', and tap sends a down and an up at one point.
 */
package graph;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;
import com.dorneria.sleepcycle.smartcyclealarm.Host;
import com.dorneria.sleepcycle.smartcyclealarm.MainActivity;
import com.dorneria.sleepcycle.smartcyclealarm.R;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.screen.ScreenNavigator;

/** The calendar of nights and the full-screen statistics, reached from the charts screen. */
@RunWith(RobolectricTestRunner.class)
public class CalendarAndStatisticsTest {
	private MainActivity activity;
	private ChartHolder charts;

	@Before
	public void startApp() {
		Host.preparePhone(true, false);
		activity = Host.start();
		Nights.writeThree();
		Arrays.fill(AppSettings.selectedPeriods, 0);
		charts = Nights.openCharts(activity);
	}

	private View screen() {
		return ScreenNavigator.currentFragment.getView();
	}

	@Test
	public void calendarListsNightsNewestFirstAndOpensOne() {
		Host.tap(charts.getView().findViewById(R.id.ch_calendar));
		assertEquals(ScreenNavigator.CALENDAR_SCREEN, ScreenNavigator.currentScreen);
		ListView list = screen().findViewById(R.id.gl_list);
		// Newest night first; each row joins date, time range and quality.
		String[] rows = {"13 Jan 2016 23:00 - 05:00 65%", "12 Jan 2016 22:00 - 06:00 50%", "11 Jan 2016 23:00 - 06:00 80%"};
		assertEquals(3, list.getChildCount());
		for (int i = 0; i < rows.length; i++) {
			View row = list.getChildAt(i);
			assertEquals(rows[i], Nights.text(row, R.id.calendar_line_date) + " " + Nights.text(row, R.id.calendar_line_time)
					+ " " + Nights.text(row, R.id.calendar_line_quality));
		}
		// Child 2 is the oldest night, 11 Jan, and tapping it opens that night on the charts
		// screen.
		Host.tap(list.getChildAt(2));
		assertEquals(ScreenNavigator.CHART_SCREEN, ScreenNavigator.currentScreen);
		assertEquals("11 Jan 2016, 23:00 - 06:00", Nights.text(screen(), R.id.session_name));
		// Opening the calendar from a chosen night and going back must return to that same night,
		// not the newest.
		Host.tap(screen().findViewById(R.id.ch_calendar));
		Host.tap(screen().findViewById(R.id.icon1));
		assertEquals(ScreenNavigator.CHART_SCREEN, ScreenNavigator.currentScreen);
		assertEquals("11 Jan 2016, 23:00 - 06:00", Nights.text(screen(), R.id.session_name));
	}

	private static View page(ViewPager pager, String header) {
		// Pages are matched by header text rather than by child position; a missing page fails
		// with its header named.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (Nights.text(pager.getChildAt(i), R.id.chart_header).equals(header)) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page " + header);
	}

	private String dots() {
		StringBuilder dots = new StringBuilder();
		for (int id : new int[]{R.id.small_c1, R.id.small_c2, R.id.small_c3, R.id.small_c4}) {
			ImageView dot = screen().findViewById(id);
			// A dot counts as lit when its drawable was created from small_circle_on.
			dots.append(shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.small_circle_on ? '*' : 'o');
		}
		return dots.toString();
	}

	private static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		Host.touch(view, MotionEvent.ACTION_DOWN, x, y, now);
		// Down and up share one time and one spot, so the chart sees a tap with no movement.
		Host.touch(view, MotionEvent.ACTION_UP, x, y, now);
	}

	@Test
	public void fullScreenStatisticsPagesPeriodsPointsAndBack() {
		Nights.tile(charts, "Worst night");
		Host.tap(screen().findViewById(R.id.graph_grid_footer_but));
		assertEquals(ScreenNavigator.STATISTICS_SCREEN, ScreenNavigator.currentScreen);
		ViewPager pager = screen().findViewById(R.id.full_pager);
		assertEquals("*ooo", dots());

		View quality = page(pager, "Sleep quality");
		LineChart chart = quality.findViewById(R.id.chart);
		View periods = quality.findViewById(R.id.chart_expand_lo);
		assertEquals(3, chart.getData().getEntryCount());
		// The same x value is labelled with a weekday under "last week" and, after choosing "1
		// month", with a date.
		assertEquals("50%", chart.getAxisLeft().label(50));
		assertEquals("Wed", chart.getXAxis().label((12 * 24 + 23) * 3600));
		assertEquals("   last week   ▼", Nights.text(quality, R.id.chart_tmain));
		Host.tap(quality.findViewById(R.id.chart_tmain));
		assertEquals(View.VISIBLE, periods.getVisibility());
		assertEquals("   ●   1 month", Nights.text(quality, R.id.chart_t3));
		// Choosing chart_t3 hides the period list and moves its label into chart_tmain.
		Host.tap(quality.findViewById(R.id.chart_t3));
		assertEquals(View.INVISIBLE, periods.getVisibility());
		assertEquals("   1 month   ▼", Nights.text(quality, R.id.chart_tmain));
		assertEquals("13 Jan", chart.getXAxis().label((12 * 24 + 23) * 3600));
		// A tap at the right edge, half way up, selects the last point, the 13 Jan night, and the
		// info line shows its value and time.
		tap(chart, chart.getWidth() - 1, chart.getHeight() / 2f);
		assertEquals("65% Sleep quality\n13 Jan 23:00", Nights.text(quality, R.id.chart_info));

		LineChart inBed = page(pager, "Time in bed").findViewById(R.id.chart);
		assertEquals("7h", inBed.getAxisLeft().label(7 * 3600));
		// Each tap on small_bottom_content moves one page: it goes forward to the fourth page,
		// then back to the first.
		String[] walk = {"o*oo", "oo*o", "ooo*", "oo*o", "o*oo", "*ooo"};
		for (int i = 0; i < walk.length; i++) {
			Host.tap(screen().findViewById(R.id.small_bottom_content));
			assertEquals(walk[i], dots());
			assertEquals(walk[i].indexOf('*'), pager.getCurrentItem());
			if (i == 1) {
				assertEquals(2, ((LineChart) page(pager, "Heart rate (bpm)").findViewById(R.id.chart)).getData().getEntryCount());
			}
			if (i == 2) {
				View mood = page(pager, "Morning mood");
				// One good, no normal and one bad mood: the normal bar has no width, and the good
				// and bad bars are equal.
				assertEquals("1 0 1", Nights.text(mood, R.id.mood_txt_good) + " " + Nights.text(mood, R.id.mood_txt_normal)
						+ " " + Nights.text(mood, R.id.mood_txt_bad));
				assertEquals(0, mood.findViewById(R.id.mood_line_normal).getWidth());
				assertEquals(mood.findViewById(R.id.mood_line_good).getWidth(), mood.findViewById(R.id.mood_line_bad).getWidth());
			}
		}
		Host.tap(screen().findViewById(R.id.icon1));
		assertEquals(ScreenNavigator.CHART_SCREEN, ScreenNavigator.currentScreen);
		// Back lands on the charts screen, whose first grid line is the 23:00 - 05:00 night rather
		// than the worst night tapped at the start.
		assertEquals("In bed 23:00 - 05:00", Nights.grid((ChartHolder) ScreenNavigator.currentFragment).get(0));
	}
}
