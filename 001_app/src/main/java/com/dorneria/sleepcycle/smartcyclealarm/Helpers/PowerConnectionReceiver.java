/*
 * On any broadcast it receives, reads the current battery status and stores whether the phone is
 * charging or full in the shared AppSettings.powered flag.
 */
package com.dorneria.sleepcycle.smartcyclealarm.Helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;

//*****************************************************
// Monitors charging state of a phone.
//*****************************************************
public class PowerConnectionReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {		
		// Are we charging / charged?
	    Intent batteryStatus = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	    
	    // ACTION_BATTERY_CHANGED is sticky, so passing a null receiver above just returns the last
	    // status broadcast; a missing status extra gives -1, which counts as not powered.
	    int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
	    AppSettings.powered = (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL);
	}
}
