package com.dorneria.sleepcycle.smartcyclealarm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;


/**
 * The host's part of the simulated phone: the device that the app asks for (an accelerometer, a
 * battery state, media that MediaPlayer can open), and the start of MainActivity on it.
 */
public final class Host {
	/**
	 * Static helpers only.
	 */
	private Host() {
	}

	/** Gives the phone its accelerometer (when asked), battery state and playable media. */
	public static void preparePhone(boolean accelerometer, boolean charging) {
		Context context = RuntimeEnvironment.getApplication();
		if (accelerometer) {
			SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			// Without this, getDefaultSensor returns null and the app shows its no-accelerometer
			// dialog.
			shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		}
		// Sticky, so a receiver registered with a null receiver reads it back. EXTRA_PLUGGED 0
		// means on battery.
		context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_PLUGGED, charging ? BatteryManager.BATTERY_PLUGGED_AC : 0));
		// Every source opens as 3 600 000 ms (one hour) long, with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
	}

	/** Starts MainActivity as the launcher does and lets it settle. */
	public static MainActivity start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Six seconds runs past the loading dialog's 5 s fallback.
		settle(6);
		return activity;
	}

	/** Scrolls the view into sight, as a user does before tapping it. */
	public static void show(View view) {
		// immediate = true scrolls without animation, so the position is final after the settle.
		view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
		settle(0);
	}

	/** A finger's tap sent through the window at the middle of the view, scrolled into sight first. */
	public static void tap(View view) {
		show(view);
		// Both events share one down time, and the up comes 50 ms later, so this reads as a tap
		// rather than a long press.
		long now = SystemClock.uptimeMillis();
		touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, now);
		touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, now + 50);
		settle(1);
	}

	/** A finger's event sent through the window, at a place given on the view. */
	public static void touch(View view, int action, float x, float y, long time) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// The event goes to the root in window coordinates, so the touch is hit-tested as a
		// finger's would be.
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, action, at[0] + x, at[1] + y, 0));
	}

	/** Opens the drawer with the shown screen's Menu button and lets it slide out. */
	public static void openMenu(Activity activity) {
		// Throws if the shown fragment has no view or no icon1.
		tap(app.screen.ScreenNavigator.currentFragment.getView().findViewById(R.id.icon1));
		frames(activity, 1);
	}

	/** Opens the drawer and taps the entry, as a user does. */
	public static void menu(Activity activity, int entry) {
		openMenu(activity);
		tap(activity.findViewById(entry));
		frames(activity, 1);
	}

	/** Runs the clock on frame by frame, drawing the window each frame as the screen would. */
	public static void frames(Activity activity, int seconds) {
		View window = activity.getWindow().getDecorView();
		// The window must already be laid out: a zero width or height makes createBitmap throw.
		Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
		// 60 frames of 16 ms each, so one "second" advances the clock by 960 ms.
		for (int frame = 0; frame < seconds * 60; frame++) {
			ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
			window.draw(canvas);
		}
	}

	/** Runs the main looper on for the given seconds of simulated time. */
	public static void settle(long seconds) {
		ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS);
	}
}
