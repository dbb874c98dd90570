package com.dorneria.sleepcycle.smartcyclealarm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

/**
 * The host's part of the simulated phone: the device that the app asks for (an accelerometer, a
 * battery state, media that MediaPlayer can open), and the start of MainActivity on it.
 */
public final class Host {
	private Host() {
	}

	/** Gives the phone its accelerometer (when asked), battery state and playable media. */
	public static void preparePhone(boolean accelerometer, boolean charging) {
		Context context = RuntimeEnvironment.getApplication();
		if (accelerometer) {
			SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		}
		context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_PLUGGED, charging ? BatteryManager.BATTERY_PLUGGED_AC : 0));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
	}

	/** Starts MainActivity as the launcher does and lets it settle. */
	public static MainActivity start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle(6);
		return activity;
	}

	/** Runs the clock on frame by frame, drawing the window each frame as the screen would. */
	public static void frames(Activity activity, int seconds) {
		View window = activity.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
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
