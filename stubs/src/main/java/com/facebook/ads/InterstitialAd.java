package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Facebook Audience Network SDK, which no registry serves: a full-screen ad.
 * No ad network is reachable, so a load never fills: loadAd answers onError with
 * {@link AdError#NO_FILL}, posted on the main looper, and nothing is ever shown.
 */
public class InterstitialAd implements Ad {
	private InterstitialAdListener listener;

	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onError(InterstitialAd.this, AdError.NO_FILL);
				}
			}
		});
	}

	public boolean isAdLoaded() {
		return false;
	}

	/** Shows nothing: no ad is ever loaded. */
	public boolean show() {
		return false;
	}
}
