package com.crashlytics.android;

import android.content.Context;

/** Stand-in for the crash-reporting library's start-up provider, which no registry serves: only its nested check, a_2, which the app implements. */
public final class CrashlyticsInitProvider {
	/** Whether crash reporting should start for a context. */
	public interface a_2 {
		boolean a(Context context);
	}

	private CrashlyticsInitProvider() {
	}
}
