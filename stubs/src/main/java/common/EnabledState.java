package common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Stand-in for the crash-reporting kit framework, which no registry serves: whether crash
 * reporting is on, as the manifest's application meta-data flag {@link #FLAG} says; on when the
 * manifest sets no such flag.
 */
public final class EnabledState {
	public static final String FLAG = "crash_reporting_enabled";

	public final boolean enabled;

	private EnabledState(boolean enabled) {
		this.enabled = enabled;
	}

	public static EnabledState of(Context context) {
		Bundle metaData = null;
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			metaData = info.metaData;
		} catch (PackageManager.NameNotFoundException e) {
			// No such package: no flag.
		}
		return new EnabledState(metaData == null || metaData.getBoolean(FLAG, true));
	}
}
