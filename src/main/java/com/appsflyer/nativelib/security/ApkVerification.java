/*
 * Loads the afsecret native library and forwards a Context to a native boolean check.
 */
package com.appsflyer.nativelib.security;

import android.content.Context;

public class ApkVerification {

    static {
        System.loadLibrary("afsecret");
    }

    public static boolean a(Context context) {
        return nativeVerifyApkSign(context);
    }

    public static native boolean nativeVerifyApkSign(Context context);

}
