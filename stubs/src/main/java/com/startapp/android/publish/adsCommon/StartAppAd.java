package com.startapp.android.publish.adsCommon;

import android.content.Context;

/** Stand-in for the StartApp ads SDK, which no registry serves: no ad network is reachable, so nothing is shown. */
public class StartAppAd {
	private StartAppAd() {
	}

	public static void showAd(Context context) {
	}
}
