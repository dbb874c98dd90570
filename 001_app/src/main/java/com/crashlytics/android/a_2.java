/*
 * Bundles a SessionKit, a ReportKit and an NdkKit into one Kit that is also a KitGroup, and
 * exposes them as a fixed collection next to two constant strings and a null d().
 */
package com.crashlytics.android;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import kits.Kit;
import kits.KitGroup;
import ndk.NdkKit;
import report.ReportKit;
import session.SessionKit;

public final class a_2 extends Kit implements KitGroup {

    public final Collection<? extends Kit> d;
    public final SessionKit a;
    public final ReportKit b;
    public final NdkKit c;
    public a_2() {
        this(new SessionKit(), new ReportKit(), new NdkKit());
    }

    private a_2(SessionKit sessionKit, ReportKit reportKit, NdkKit ndKit) {
        this.a = sessionKit;
        this.b = reportKit;
        this.c = ndKit;
        // The three kits are listed in session, report, ndk order and wrapped once as an
        // unmodifiable collection, so c() hands back the same read-only view on every call.
        this.d = Collections.unmodifiableCollection(Arrays.asList(sessionKit, reportKit, ndKit));
    }

    @Override
    public final Collection<? extends Kit> c() {
        return d;
    }

    @Override
    public final String a() {
        return "2.10.1.34";
    }

    @Override
    public final String b() {
        return "com.crashlytics.sdk.android:crashlytics";
    }

    @Override
    public final Object d() {
        return null;
    }
}
