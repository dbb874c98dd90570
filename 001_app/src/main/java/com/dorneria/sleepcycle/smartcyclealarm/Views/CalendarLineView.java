/*
 * Shows one loaded night as a calendar row that opens its chart. The constructor fills the date,
 * the start and end times and the quality percentage from the SessionRecord, then sets a click
 * listener on the root view. A tap stores the row's index in AlarmState.selectedIndex before it
 * opens the chart screen.
 */
package com.dorneria.sleepcycle.smartcyclealarm.Views;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.model.SessionRecord;
import app.screen.ScreenNavigator;

import com.dorneria.sleepcycle.smartcyclealarm.R;
import com.dorneria.sleepcycle.smartcyclealarm.Global.AlarmState;
import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;

//**********************************************************
// Night in the calendar: a tap shows it on the charts screen
//**********************************************************
public final class CalendarLineView extends View {
	private View root;
	private Activity activity;
	private SessionRecord record;
	/**
	 * The night's index in AlarmState.alarms.
	 */
	public int index;
	private TextView dateView;
	private TextView timeView;
	private TextView qualityView;

	
//	Constructor
// **********************************************************
	public CalendarLineView(Activity activity, View view, SessionRecord record, int index) {
		super(activity);
		
		// Save attributes
		this.activity = activity;
		this.root = view;
		this.record = record;
		// This field is public and is read again on every tap, so reassigning it after
		// construction changes which night the row opens.
		this.index = index;
		
		// Init views
		dateView = (TextView) root.findViewById(R.id.calendar_line_date);
		// record.start and record.end are seconds since AlarmState's base. The date comes from
		// start alone, so a night that crosses midnight shows the day it began.
		dateView.setText(AppSettings.formatDate(AlarmState.calendarAt(record.start), "d MMM yyyy"));
		timeView = (TextView) root.findViewById(R.id.calendar_line_time);
		timeView.setText(AppSettings.formatDate(AlarmState.calendarAt(record.start), "HH:mm") + " - "
				+ AppSettings.formatDate(AlarmState.calendarAt(record.end), "HH:mm"));
		qualityView = (TextView) root.findViewById(R.id.calendar_line_quality);
		qualityView.setText(record.quality + "%");
		
		// Add listeners; the charts screen keeps the selection when coming from the calendar
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This is set before showScreen so that the chart screen finds this night selected
				// rather than -1, which selects the newest.
				AlarmState.selectedIndex = CalendarLineView.this.index;
				ScreenNavigator.showScreen(ScreenNavigator.CHART_SCREEN, "LEFT_TO_RIGHT");
			}
		});
	}
}
