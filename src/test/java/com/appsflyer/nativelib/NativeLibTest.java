/*
 * Checks that Digest returns the expected lowercase SHA-1 hex for "abc". It also checks that
 * Device.getDeviceId gives a 40-character lowercase hex id.
 */
package com.appsflyer.nativelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.appsflyer.nativelib.system.Device;
import com.appsflyer.nativelib.util.Digest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeLibTest {

    @Test
    public void digestIsTheRealShaOneAndTheDeviceIdSurvivesItsCache() {
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Digest.messageDigest("abc".getBytes(), "SHA-1"));

        Device.cachedId = null;
        String first = Device.getDeviceId(RuntimeEnvironment.getApplication());
        assertTrue(first, first.matches("[0-9a-f]{40}"));
        // With cachedId cleared again the id is worked out anew, and it must equal the first one,
        // so it is stable rather than only cached.
        Device.cachedId = null;
        assertEquals(first, Device.getDeviceId(RuntimeEnvironment.getApplication()));
    }
}
