/*
 * Runs under Robolectric and checks a_2, b_2 and the cache value classes only through calls. The
 * first test expects fixed version and identifier strings, and an unmodifiable list of the fields
 * a, b and c in that order. The second expects b_2 to answer true without manifest metadata and
 * false once EnabledState.FLAG is false. The third expects CacheLoadRequest to start in
 * RequestMode.DEFAULT and CacheEntry to keep each constructor argument in its own field.
 */
package com.crashlytics.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cache.CacheControl;
import cache.CacheEntry;
import cache.CacheHeaders;
import cache.CacheKey;
import cache.CacheLoadRequest;
import cache.CacheMetadata;
import cache.CachePayload;
import cache.CacheValidity;
import common.EnabledState;
import kits.Kit;
import requests.RequestListener;
import requests.RequestMode;

/** The crash-reporting kit (a_2, b_2) and the settings-cache classes, called as the README shows. */
@RunWith(RobolectricTestRunner.class)
public class CrashKitAndCacheTest {

	@Test
	public void kitReportsVersionIdentifierAndItsThreeKitsInOrderUnchangeable() {
		a_2 kit = new a_2();
		assertEquals("2.10.1.34", kit.a());
		assertEquals("com.crashlytics.sdk.android:crashlytics", kit.b());
		assertArrayEquals(new Object[]{kit.a, kit.b, kit.c}, kit.c().toArray());
		try {
			// The removal must throw; the size check in the catch confirms that the failed attempt
			// left all three kits in place.
			kit.c().remove(kit.a);
			fail("the kits can be changed");
		} catch (UnsupportedOperationException expected) {
			assertEquals(3, kit.c().size());
		}
	}

	@Test
	public void enabledAnswersTheManifestFlagAndTrueWithoutOne() {
		Context context = RuntimeEnvironment.getApplication();
		CrashlyticsInitProvider.a_2 check = new b_2();
		assertTrue(check.a(context));

		Bundle metaData = new Bundle();
		// The flag is put after the bundle is attached, so the test relies on the check reading
		// this same Bundle object.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
				.applicationInfo.metaData = metaData;
		metaData.putBoolean(EnabledState.FLAG, false);
		assertFalse(check.a(context));
	}

	@Test
	public void loadRequestRunsInDefaultModeAndEntryKeepsWhatItIsGiven() {
		Kit kit = new a_2();
		// The empty anonymous class compiles only because RequestListener leaves nothing to
		// implement.
		RequestListener listener = new RequestListener() {
		};
		CacheLoadRequest request = new CacheLoadRequest(kit, "settings", "https://example.org/s", listener);
		assertSame(RequestMode.DEFAULT, request.mode);

		CacheKey key = new CacheKey();
		CachePayload payload = new CachePayload();
		CacheMetadata metadata = new CacheMetadata();
		CacheHeaders headers = new CacheHeaders();
		CacheControl control = new CacheControl();
		CacheValidity validity = new CacheValidity();
		// Distinct numbers and fresh objects let each assertion pin down one field, and assertSame
		// shows that the entry holds the given references rather than copies.
		CacheEntry entry = new CacheEntry(1234L, key, payload, metadata, headers, control, validity, 200, 7);
		assertEquals(1234L, entry.timestamp);
		assertSame(key, entry.key);
		assertSame(payload, entry.payload);
		assertSame(metadata, entry.metadata);
		assertSame(headers, entry.headers);
		assertSame(control, entry.cacheControl);
		assertSame(validity, entry.validity);
		assertEquals(200, entry.statusCode);
		assertEquals(7, entry.version);
	}
}
