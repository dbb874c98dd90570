/*
 * Drives a repeating tracker tick with one-shot AlarmManager alarms. scheduleAlarm arms a wake-up
 * broadcast 500 ms ahead, onReceive starts a RescheduleTask, and its onPostExecute on the main
 * thread calls the tracker's updateTick and arms the next alarm. The chain stops once
 * AppSettings.tracker is null, and cancelAlarm then removes any pending alarm. scheduleAlarm needs
 * AppSettings.activity to be set. Both methods build an equal broadcast PendingIntent (request
 * code 0, this receiver), and setting an alarm with an equal PendingIntent replaces the earlier
 * one, so at most one alarm is pending.
 */
package com.dorneria.sleepcycle.smartcyclealarm.Services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;

//*****************************************************
// Repeatedly triggers the tracker update in background.
//*****************************************************
public class AlarmManagerBroadcastReceiver extends BroadcastReceiver {
	
	
//	Constructor
//	**********************************************************
    public AlarmManagerBroadcastReceiver() {
    	
    }

    
//	Schedule alarm
//	**********************************************************
    public static void scheduleAlarm() {
    	// Get essential
    	AlarmManager alarmManager = (AlarmManager) AppSettings.activity.getSystemService(Context.ALARM_SERVICE);
    	
        // Create a PendingIntent to be triggered when the alarm goes off
        final PendingIntent pIntent = PendingIntent.getBroadcast(AppSettings.activity, 0, new Intent(AppSettings.activity,
            AlarmManagerBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        
        // Next alarm fires after this interval
        long processIntervalInMilliSecs = 500;
        
        // Uses wall-clock time to match RTC_WAKEUP, which wakes the device if it is asleep; for
        // example, now = 1,000,000 gives a fire time of 1,000,500.
        long firstMillis = (System.currentTimeMillis() + processIntervalInMilliSecs); // first alarm
    	alarmManager.set(AlarmManager.RTC_WAKEUP, firstMillis, pIntent);
    }
    
    
//	Cancel alarm
//	**********************************************************
    public static void cancelAlarm(Context context) {
    	AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    	Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // cancel matches by an equal intent, so this removes the alarm set by scheduleAlarm.
        am.cancel(sender);
    }

    
//	On receive
//	**********************************************************
    @Override
    	public void onReceive(Context context, Intent intent) {
    	    // Call back all core functions
    	    RescheduleTask task = new RescheduleTask(context);
    	    task.execute();
    }

    
//	Task - reschedules on background
// **********************************************************
    public final class RescheduleTask extends AsyncTask<Object, Object, Object> {
    	Context context;

    	
//    	Constructor
// **********************************************************
    	public RescheduleTask(Context context) {
    		this.context = context;
    	}
    	
    	
//    	Background work
// **********************************************************
    	@Override protected Object doInBackground(Object... params) {
    		
    		
    		// No background work is done; the whole effect happens in onPostExecute, on the main
    		// thread.
    		return null;
    	}

    	
//    	On complete
// **********************************************************
    	@Override protected void onPostExecute(Object result) {
    		super.onPostExecute(result);
    		
    		if (AppSettings.tracker != null) {
	            AppSettings.tracker.updateTick();
	            
	            // Re-arming after each tick keeps the chain going, because each alarm fires only
	            // once.
	            scheduleAlarm();
    		} else {
    			cancelAlarm(context);
    		}
    	}
    	
    }
}
