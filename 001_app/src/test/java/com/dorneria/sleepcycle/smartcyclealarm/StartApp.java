package com.dorneria.sleepcycle.smartcyclealarm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.screen.ScreenNavigator;

/**
 * The app's start in its host (not a test): launches MainActivity on a simulated phone, lets it
 * settle, prints the screen shown and saves a screenshot of the window to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Host.preparePhone(true, false);
		MainActivity activity = Host.start();
		System.out.println("Screen shown: " + ScreenNavigator.currentScreen + " ("
				+ ScreenNavigator.currentFragment.getClass().getSimpleName() + ")");
		View window = activity.getWindow().getDecorView();
		// createBitmap throws on a zero width or height, so the window must already be laid out by
		// Host.start.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and target must exist or the stream
		// cannot open.
		File file = new File("target/start-screen.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file);
	}
}
