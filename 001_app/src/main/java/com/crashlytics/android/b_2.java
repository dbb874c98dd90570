/*
 * Answers the init-provider callback with the enabled flag that EnabledState reads from the given
 * context.
 */
package com.crashlytics.android;

import android.content.Context;

import common.EnabledState;

final class b_2 implements CrashlyticsInitProvider.a_2 {

    @Override
    public final boolean a(Context context) {
        return EnabledState.of(context).enabled;
    }
}
