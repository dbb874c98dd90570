/*
 * Background loop that, while the fragment stays active, sleeps pollIntervalMs and then posts a
 * ClockTickTask through a Handler. ActivatedAlarmFragment creates that Handler on the UI thread,
 * so each redraw runs there.
 */
package app.alarm;

import android.os.Handler;

final class AlarmTickerTask implements Runnable {
    final ActivatedAlarmFragment fragment;
    final Handler handler;

    AlarmTickerTask(ActivatedAlarmFragment fragment, Handler handler) {
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // active is read without synchronization, and after dismissal one more sleep and post can
        // still happen.
        while (fragment.active) {
            try {
                Thread.sleep(fragment.pollIntervalMs);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Each post creates a new task that refreshes the clock and flips the blink flag.
            handler.post(new ClockTickTask(this));
        }
    }
}
