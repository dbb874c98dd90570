/*
 * Background thread that switches the heart-rate setting on through
 * MainSettings.setToggleState(true), printing any exception instead of letting it end the thread.
 */
package app.settings2;

final class EnableHeartRateThread extends Thread {
    final MainSettings settings;

    EnableHeartRateThread(MainSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void run() {
        try {
            MainSettings.setToggleState(true);
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
