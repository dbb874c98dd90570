package graph;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dorneria.sleepcycle.smartcyclealarm.Global.AlarmState;
import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;
import com.dorneria.sleepcycle.smartcyclealarm.Host;
import com.dorneria.sleepcycle.smartcyclealarm.MainActivity;
import com.dorneria.sleepcycle.smartcyclealarm.R;

import java.util.ArrayList;
import java.util.List;

import app.model.ListItem;
import app.screen.ScreenNavigator;
import app.sessions.DatabaseHelper;
import app.sessions.SessionStore;

/** Nights written as the app writes them (a session row, then its graph points through SessionStore), and the charts screen they show on. */
final class Nights {
	private Nights() {
	}

	/** A night from the given hour of the given day of January 2016, with a movement point each half hour. */
	static void write(int id, int dayOfJanuary, int hour, int hours, int quality, int heart, int mood) {
		// SessionStore.toContentValues() and insertGraphPoint take no session arguments here, so
		// the night is described through these static fields before each call, and the next write
		// overwrites them.
		AlarmState.runningSessionId = AppSettings.sessionId = id;
		// Seconds counted from midnight at the start of day 1: day 11 at 23:00 gives (10 * 24 +
		// 23) * 3600 = 946800.
		AlarmState.sessionStart = ((dayOfJanuary - 1) * 24 + hour) * 3600;
		AlarmState.sessionEnd = AlarmState.sessionStart + hours * 3600;
		// Kept equal to sessionEnd - sessionStart; 7 hours gives 25200.
		AlarmState.sessionDuration = hours * 3600;
		AlarmState.percent = quality;
		AlarmState.heartRate = heart;
		AlarmState.mood = mood;
		AlarmState.threshold = 50;
		DatabaseHelper helper = new DatabaseHelper(AppSettings.appContext);
		SQLiteDatabase db = helper.getWritableDatabase();
		// The session row goes in before its graph points.
		db.insert("session_table", null, SessionStore.toContentValues());
		db.close();
		helper.close();
		// The bound is inclusive, so there is a point at the start and one at the end: 7 hours
		// gives 15 points.
		for (int i = 0; i <= hours * 2; i++) {
			AlarmState.pointTime = AlarmState.sessionStart + i * 1800;
			// A fixed spread over 0..99 (0, 37, 74, 11, 48, ...), so every run draws the same
			// curve.
			AlarmState.pointValue = i * 37 % 100;
			SessionStore.insertGraphPoint(AppSettings.appContext);
		}
	}

	/** 11 Jan 23:00 7 h 80% 60 bpm good; 12 Jan 22:00 8 h 50%; 13 Jan 23:00 6 h 65% 70 bpm bad. */
	static void writeThree() {
		write(1, 11, 23, 7, 80, 60, 1);
		write(2, 12, 22, 8, 50, 0, 0);
		write(3, 13, 23, 6, 65, 70, 3);
	}

	/** Taps the charts button of the menu. */
	static ChartHolder openCharts(MainActivity activity) {
		Host.menu(activity, R.id.but2);
		// The cast assumes the menu tap has already switched screens; any other fragment throws
		// ClassCastException here.
		return (ChartHolder) ScreenNavigator.currentFragment;
	}

	/** The tiles the grid's adapter holds, as "name value". */
	static List<String> grid(ChartHolder charts) {
		List<String> tiles = new ArrayList<String>();
		ListAdapter adapter = charts.gridView.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Items that are not ListItem give no tile.
			if (adapter.getItem(i) instanceof ListItem) {
				ListItem item = (ListItem) adapter.getItem(i);
				tiles.add(item.title + " " + item.subtitle);
			}
		}
		return tiles;
	}

	/** The tile on screen with this name, after scrolling the grid to its end. */
	static View tile(ChartHolder charts, String name) {
		// Only the tiles laid out on screen are searched, so the grid is scrolled to its last item
		// and settled first; a tile scrolled out of view is not found.
		charts.gridView.setSelection(charts.gridView.getAdapter().getCount() - 1);
		Host.settle(1);
		for (int i = 0; i < charts.gridView.getChildCount(); i++) {
			TextView label = charts.gridView.getChildAt(i).findViewById(R.id.graph_grid_name);
			if (label != null && label.getText().toString().equals(name)) {
				return charts.gridView.getChildAt(i);
			}
		}
		throw new AssertionError("no tile " + name);
	}

	/**
	 * The first column of the first row, so the query must return at least one row, such as a
	 * COUNT(*).
	 */
	static int count(String sql) {
		Cursor cursor = new DatabaseHelper(AppSettings.appContext).getReadableDatabase().rawQuery(sql, null);
		cursor.moveToFirst();
		return cursor.getInt(0);
	}

	/**
	 * Throws if no view has this id or if it is not a TextView.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
