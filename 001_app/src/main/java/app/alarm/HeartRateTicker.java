/*
 * While the fragment's running flag is true, sleeps tickInterval ms, then posts one tick() to the
 * given Handler, so the fragment's view updates run on the Handler's thread rather than this one.
 */
package app.alarm;

import android.os.Handler;

final class HeartRateTicker implements Runnable {

    final HeartRateFragment fragment;

    final Handler handler;

    HeartRateTicker(HeartRateFragment fragment, Handler handler) {
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public final void run() {
        while (this.fragment.running) {
            try {
                Thread.sleep(this.fragment.tickInterval);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    HeartRateTicker.this.fragment.tick();
                }
            });
        }
    }
}
