package app.settings2;

/**
 * Turns the heart-rate setting on away from the calling thread after permission is granted.
 */
final class RestartThread extends Thread {
    final MainSettings settings;

    RestartThread(MainSettings settings) {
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
