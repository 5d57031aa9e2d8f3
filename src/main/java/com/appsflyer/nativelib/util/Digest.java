/*
 * Loads afsecret and declares a native digest of bytes under a named algorithm.
 */
package com.appsflyer.nativelib.util;

public class Digest {

    static {
        System.loadLibrary("afsecret");
    }

    public static native String messageDigest(byte[] message, String type);

}
