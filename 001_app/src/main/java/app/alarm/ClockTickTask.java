/*
 * Redraws the fragment's hour and minute views from the current time and flips the colon on each
 * post. At the default 500 ms interval the colon is on for half a second and off for half a
 * second. When drawerLockable is set, it shows a fixed 12:00 with a steady colon.
 */
package app.alarm;

import com.dorneria.sleepcycle.smartcyclealarm.Global.AppSettings;

import java.util.Calendar;

final class ClockTickTask implements Runnable {
    final AlarmTickerTask ticker;

    ClockTickTask(AlarmTickerTask ticker) {
        this.ticker = ticker;
    }

    @Override
    public final void run() {
        // This overwrites the fragment's now field, which updateTick also sets, on the UI thread.
        ticker.fragment.blinkOn = !ticker.fragment.blinkOn;
        ActivatedAlarmFragment fragment = ticker.fragment;
        fragment.now = Calendar.getInstance();
        fragment.dotsView.setText(fragment.blinkOn ? ":" : "");
        if (AppSettings.drawerLockable) {
            fragment.dotsView.setText(":");
        }

        fragment.hoursView.setText(AppSettings.formatDate(fragment.now, "HH"));
        fragment.minutesView.setText(AppSettings.formatDate(fragment.now, "mm"));
        if (AppSettings.drawerLockable) {
            fragment.hoursView.setText("12");
            fragment.minutesView.setText("00");
        }
    }
}
