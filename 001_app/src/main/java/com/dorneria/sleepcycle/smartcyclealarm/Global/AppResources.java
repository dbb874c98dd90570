package com.dorneria.sleepcycle.smartcyclealarm.Global;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import app.model.InfoItem;
import info.InfoMainFragment;

import com.dorneria.sleepcycle.smartcyclealarm.R;

/**
 * The info screen's items, and the files the app hands to other apps: the chart screenshot and
 * the exported CSV, both in external storage.
 */
public final class AppResources {
	public static ArrayList<InfoItem> infoItems = new ArrayList<InfoItem>();
	/**
	 * Set once infoItems is filled; clearing it makes initInformation fill the list again.
	 */
	public static boolean ready = false;
	public static InfoMainFragment provider;
	/**
	 * The last screenshot written, or null when the last one failed.
	 */
	public static File screenshotFile;
	public static String screenshotFileName = "sleep_chart.png";

	private static final String TAG = "AppResources";

	
//	Info
// **********************************************************
	/**
	 * Fills infoItems unless it is ready: the app's info text, and the app's own store page.
	 */
	public static void initInformation() {
		// Repeated calls keep the list as it is instead of adding the two items again.
		if (ready) {
			return;
		}
		// Cleared first, so a refill after ready is reset never leaves duplicate items.
		infoItems.clear();
		infoItems.add(new InfoItem(AppSettings.getString(R.string.info_about_title), DirectionHelper.INFO_TEXT));
		infoItems.add(new InfoItem(AppSettings.getString(R.string.info_rate_title), AppSettings.activity.getPackageName()));
		ready = true;
	}

	
//	Screenshot
// **********************************************************
	/**
	 * Writes the view as it is drawn to a PNG file in external storage and keeps it in
	 * screenshotFile; returns null when the view has no size yet or the file can't be written.
	 */
	public static File captureScreenshot(View view) {
		// Cleared up front, so every early return leaves screenshotFile null rather than pointing
		// at an older file.
		screenshotFile = null;
		int width = view.getWidth();
		int height = view.getHeight();
		// Bitmap.createBitmap throws on a zero width or height, so a view that hasn't been laid
		// out yet is turned away here.
		if (width <= 0 || height <= 0) {
			Log.e(TAG, "screenshot of a view that has no size");
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));

		File directory = Environment.getExternalStorageDirectory();
		if (!directory.exists()) {
			directory.mkdirs();
		}
		// Every capture overwrites the same file.
		File file = new File(directory, screenshotFileName);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			screenshotFile = file;
		} catch (IOException e) {
			Log.e(TAG, "screenshot not written", e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Log.e(TAG, "screenshot not closed", e);
				}
			}
			// Recycled in finally, so the bitmap's memory is freed whether or not the write
			// worked. The bitmap isn't used after this.
			bitmap.recycle();
		}
		return screenshotFile;
	}

	
//	CSV
// **********************************************************
	/**
	 * Hands the CSV file that DatabaseSettingsFragment exported to a share chooser; returns its
	 * Uri, or null when there is no such file.
	 */
	public static Uri exportCsvUri() {
		File file = new File(Environment.getExternalStorageDirectory(), AlarmState.csvFileName);
		if (!file.exists()) {
			Log.e(TAG, "no exported file " + file);
			return null;
		}
		// The same Uri goes into the intent and back to the caller. It is returned once the
		// chooser has been started, not after the share finishes.
		Uri uri = Uri.fromFile(file);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/csv");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.putExtra(Intent.EXTRA_SUBJECT, AlarmState.csvFileName);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		AppSettings.activity.startActivity(Intent.createChooser(intent, AppSettings.getString(R.string.btn_export)));
		return uri;
	}
}
