/*
 * Runs the chart sharing flow on a started app with three nights written, driving the charts
 * fragment's views through Host taps and reading results from Robolectric shadows. The
 * shareAndAnswer helper taps Share, checks that the only permission asked for is write storage,
 * answers it by hand and clears any activities started along the way. After that, the first test
 * checks the saved picture, the share bar's raised position and the send intent fired by each
 * button. The second checks that a denial leaves the bar down and that a later grant raises it on
 * one tap.
 */
package graph;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.dorneria.sleepcycle.smartcyclealarm.Global.AppResources;
import com.dorneria.sleepcycle.smartcyclealarm.Host;
import com.dorneria.sleepcycle.smartcyclealarm.MainActivity;
import com.dorneria.sleepcycle.smartcyclealarm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileInputStream;
import java.io.IOException;

/** Sharing the night's chart: the PNG, the storage permission and the share bar with its buttons. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/**
	 * The one permission a Share tap is expected to request.
	 */
	private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	private MainActivity activity;
	private ChartHolder charts;

	@Before
	public void startApp() {
		Host.preparePhone(true, false);
		activity = Host.start();
		// The nights are in the database before the charts screen is opened.
		Nights.writeThree();
		charts = Nights.openCharts(activity);
	}

	/**
	 * Looks the id up in the fragment's view on every call, so it also reaches the share bar's
	 * buttons.
	 */
	private void tap(int id) {
		Host.tap(charts.getView().findViewById(id));
	}

	/** Asks for storage when tapping share, and answers as the user does. */
	private void shareAndAnswer(int answer) {
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE); // reading alone writes no picture
		tap(R.id.ch_share);
		// Robolectric shows no dialog; the request is read back and answered below with its own
		// request code.
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);
		// The bar stays hidden while the request has no answer.
		assertEquals(View.INVISIBLE, charts.shareBar.getVisibility());
		if (answer == PackageManager.PERMISSION_GRANTED) {
			shadowOf(activity.getApplication()).grantPermissions(STORAGE);
		} else {
			shadowOf(activity.getApplication()).denyPermissions(STORAGE);
		}
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{answer});
		Host.settle(1);
		// Drains every started activity, so a later getNextStartedActivity sees only intents from
		// later taps.
		while (shadowOf(activity).getNextStartedActivity() != null) {
			// the permission screen
		}
	}

	@Test
	public void shareCapturesChartAsksForStorageAndHandsThePictureToEachApp() throws IOException {
		shareAndAnswer(PackageManager.PERMISSION_GRANTED);
		byte[] magic = new byte[4];
		try (FileInputStream in = new FileInputStream(AppResources.screenshotFile)) {
			assertEquals(4, in.read(magic));
		}
		// The first four bytes of a PNG file are 0x89 followed by the letters P, N and G.
		assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, magic);
		assertEquals(View.VISIBLE, charts.shareBar.getVisibility());
		// Raised means one px above shareBarTop, within half a px.
		assertEquals(charts.shareBarTop - 1, charts.shareBar.getY(), 0.5f);

		int[] buttons = {R.id.share_graph_fb, R.id.share_graph_tw, R.id.share_graph_in, R.id.share_graph_gm};
		// Paired with buttons by index: button i must send to package i.
		String[] apps = {"com.facebook.katana", "com.twitter.android", "com.linkedin.android", "com.google.android.gm"};
		for (int i = 0; i < buttons.length; i++) {
			assertEquals(charts.shareBarTop - 1, charts.shareBar.getY(), 0.5f);
			tap(buttons[i]);
			Intent sent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_SEND, sent.getAction());
			assertEquals(apps[i], sent.getPackage());
			assertEquals("image/png", sent.getType());
			assertEquals(Uri.fromFile(AppResources.screenshotFile), sent.getParcelableExtra(Intent.EXTRA_STREAM));
			// Each send lowers the bar to shareBarBottom, so Share is tapped again before the next
			// button.
			assertEquals(charts.shareBarBottom, charts.shareBar.getY(), 0.5f);
			tap(R.id.ch_share); // the bar covers the Share button while it is up
		}
		tap(R.id.share_cancel);
		assertEquals(charts.shareBarBottom, charts.shareBar.getY(), 0.5f);
		// Cancel lowers the bar and starts no activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void deniedStorageShowsNoShareBarAndGrantedShowsItAtOnce() {
		shareAndAnswer(PackageManager.PERMISSION_DENIED);
		assertEquals(View.INVISIBLE, charts.shareBar.getVisibility());
		assertEquals(charts.shareBarBottom, charts.shareBar.getY(), 0.5f);
		// With storage granted, the next tap raises the bar at once, with no answer fed in.
		shadowOf(activity.getApplication()).grantPermissions(STORAGE);
		tap(R.id.ch_share);
		assertEquals(View.VISIBLE, charts.shareBar.getVisibility());
		assertEquals(charts.shareBarTop - 1, charts.shareBar.getY(), 0.5f);
	}
}
