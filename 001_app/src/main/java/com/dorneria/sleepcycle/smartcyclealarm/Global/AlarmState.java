package com.dorneria.sleepcycle.smartcyclealarm.Global;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import app.model.GraphPoint;
import app.model.SessionRecord;
import app.sessions.SessionStore;

/**
 * State of the running night and of the loaded nights. Times are whole seconds since
 * baseEpochSeconds(), a local midnight, so a duration read through calendarAt shows its hours as a
 * time of day.
 */
public final class AlarmState {
	public static final long millisPerSecond = 1000L;

	public static SessionStore store = new SessionStore();
	/**
	 * The loaded nights, oldest first: the newest is at size() - 1.
	 */
	public static ArrayList<SessionRecord> alarms = new ArrayList<SessionRecord>();
	/**
	 * Index into alarms of the night shown; -1 selects the newest.
	 */
	public static int selectedIndex = -1;

	// The running night, as its session row is written
	public static int sessionStart;
	public static int sessionEnd;
	public static int sessionDuration;
	public static int awakeMinutes;
	public static int lightMinutes;
	public static int deepMinutes;
	public static int percent;
	public static int threshold;
	public static int heartRate;
	public static int mood;
	/**
	 * The running night's session_id.
	 */
	public static int runningSessionId;
	public static Calendar sessionDate;

	// The graph point being written: its time and its value
	public static int pointTime;
	public static int pointValue;

	/**
	 * Time of the first point of the night last loaded; its points are kept relative to it.
	 */
	public static int firstPointTime;
	/**
	 * Gap between the first two points of the night last loaded.
	 */
	public static float firstPointGap;

	public static String csvFileName = "sleep_nights.csv";

	
//	Time
// **********************************************************
	/**
	 * Local midnight of 1 January 2016, in seconds since the epoch.
	 */
	public static long baseEpochSeconds() {
		Calendar base = Calendar.getInstance();
		// clear() drops every field of the current time, milliseconds included, so the base falls
		// exactly on midnight instead of carrying the current seconds.
		base.clear();
		base.set(2016, Calendar.JANUARY, 1, 0, 0, 0);
		return base.getTimeInMillis() / millisPerSecond;
	}

	public static int secondsSinceBase() {
		// The int cast holds for about 68 years of seconds after the base, since int tops out near
		// 2.1 billion.
		return (int) (System.currentTimeMillis() / millisPerSecond - baseEpochSeconds());
	}

	/**
	 * The local time that lies the given seconds after the base.
	 */
	public static Calendar calendarAt(int seconds) {
		Calendar calendar = Calendar.getInstance();
		// baseEpochSeconds() is long, so the sum is long before the multiply by 1000 and can't
		// overflow int.
		calendar.setTimeInMillis((baseEpochSeconds() + seconds) * millisPerSecond);
		return calendar;
	}

	public static Calendar currentDate() {
		return Calendar.getInstance();
	}

	
//	The running night
// **********************************************************
	/**
	 * The night's length in seconds: its end less its start.
	 */
	public static int computeDuration() {
		return sessionEnd - sessionStart;
	}

	/**
	 * Sets threshold, the three minute counts and percent from the graph points of the running
	 * night. The points fall into the chart's bands on 0..2 x threshold: deep up to a quarter,
	 * light up to three quarters, awake above. Each point stands for an equal share of the time
	 * from the night's start to its last point, and percent = (deep + light / 2) * 100 / all,
	 * rounded down; 0 without points.
	 */
	@SuppressWarnings("unchecked")
	public static void updateSleepPercent() {
		// The bands below come from the rounded threshold, not from the raw product.
		threshold = Math.round(AppSettings.calibratorValue * AppSettings.sensitivityScale);
		ArrayList<GraphPoint> points = SessionStore.loadGraphPoints(AppSettings.appContext, runningSessionId);

		// threshold * 2 is the chart's full height, so a quarter of it is threshold / 2. With
		// threshold 40, deep runs up to 20, light up to 60, and awake is above that.
		float quarter = threshold * 2 / 4f;
		int deep = 0;
		int light = 0;
		int awake = 0;
		for (GraphPoint point : points) {
			if (point.value <= quarter) {
				deep++;
			} else if (point.value <= 3 * quarter) {
				light++;
			} else {
				awake++;
			}
		}

		int all = points.size();
		// Zeroing here also keeps the divisions by all below from dividing by zero.
		if (all == 0) {
			deepMinutes = 0;
			lightMinutes = 0;
			awakeMinutes = 0;
			percent = 0;
			return;
		}

		// loadGraphPoints keeps the first point's time in firstPointTime.
		long span = Math.max(0L, (long) points.get(all - 1).time + firstPointTime - sessionStart);
		// The long span keeps deep * span in long arithmetic. For example, 300 points with 200
		// deep over a span of 28800 s gives 200 * 28800 / 300 / 60 = 320 minutes.
		deepMinutes = (int) (deep * span / all / 60);
		lightMinutes = (int) (light * span / all / 60);
		awakeMinutes = (int) (awake * span / all / 60);
		// Doubling both sides counts light as half without floats. With 200 deep and 60 light of
		// 300 points: (400 + 60) * 100 / 600 = 76.
		percent = (deep * 2 + light) * 100 / (all * 2);
	}

	
//	The loaded nights
// **********************************************************
	/**
	 * SessionRecord orders the largest session_id first, so its reverse puts the oldest first.
	 */
	public static void sortAlarms() {
		Collections.sort(alarms, Collections.<SessionRecord>reverseOrder());
	}

	/**
	 * The session_id of the night at index.
	 */
	public static int getSessionId(int index) {
		return alarms.get(index).sessionId;
	}

	/**
	 * The night's date with its start and end times, for example "3 Mar 2017, 23:10 - 06:45";
	 * the date alone when shortForm.
	 */
	public static String formatAlarmRange(int index, boolean shortForm) {
		SessionRecord record = alarms.get(index);
		String date = AppSettings.formatDate(calendarAt(record.start), "d MMM yyyy");
		if (shortForm) {
			return date;
		}
		return date + ", " + AppSettings.formatDate(calendarAt(record.start), "HH:mm")
				+ " - " + AppSettings.formatDate(calendarAt(record.end), "HH:mm");
	}
}
