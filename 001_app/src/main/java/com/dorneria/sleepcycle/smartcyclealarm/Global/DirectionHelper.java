package com.dorneria.sleepcycle.smartcyclealarm.Global;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import app.screen.ScreenNavigator;

/**
 * Acts on the message of an info item: INFO_TEXT opens the info text screen, any other message is
 * taken as an app package whose store page opens.
 */
public final class DirectionHelper {
	/**
	 * Message of the item that opens the app's own info text.
	 */
	public static final String INFO_TEXT = "info_text";

	/**
	 * Throws NameNotFoundException, and opens nothing, when the package isn't installed.
	 */
	public static void applyDirection(String message) throws PackageManager.NameNotFoundException {
		// Comparing through INFO_TEXT.equals means a null message doesn't throw at this line.
		if (INFO_TEXT.equals(message)) {
			ScreenNavigator.showScreen(ScreenNavigator.INFO_TEXT_SCREEN, "RIGHT_TO_LEFT");
			return;
		}

		Activity activity = AppSettings.activity;
		// This call only checks that the package is installed and its result is dropped. It throws
		// NameNotFoundException before any intent starts.
		activity.getPackageManager().getPackageInfo(message, 0);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + message));
		activity.startActivity(intent);
	}
}
