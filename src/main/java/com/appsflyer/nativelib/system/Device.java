/*
 * Returns a device id, taken from native code when it gives a non-empty one. Otherwise a SHA-1
 * digest of a random UUID is kept in private SharedPreferences so it survives restarts. That
 * stored value is also cached in a static field.
 */
package com.appsflyer.nativelib.system;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.appsflyer.nativelib.util.Digest;

import java.util.UUID;

public class Device {

    static {
        System.loadLibrary("afsecret");
    }

    public static String cachedId;

    public static native String nativeGetDeviceId();

    public static String getDeviceId(Context context) {
        // Unlocked fast path; the check is repeated inside the lock so concurrent first callers
        // generate and store at most one id.
        if (cachedId != null) {
            return cachedId;
        }
        synchronized ("DeviceId") {
            if (cachedId != null) {
                return cachedId;
            }
            String nativeDeviceId = nativeGetDeviceId();
            if (!TextUtils.isEmpty(nativeDeviceId)) {
                return nativeDeviceId;
            }
            SharedPreferences sharedPreferences = context.getSharedPreferences("NativeLib", Context.MODE_PRIVATE);
            String deviceId = sharedPreferences.getString("DeviceId", null);
            if (TextUtils.isEmpty(deviceId)) {
                String uuid = UUID.randomUUID().toString();
                // The digest of the UUID, not the UUID itself, is what gets stored and returned.
                deviceId = Digest.messageDigest(uuid.getBytes(), "SHA-1");
                sharedPreferences.edit().putString("DeviceId", deviceId).apply();
            }
            Device.cachedId = deviceId;
        }
        return cachedId;
    }
}
