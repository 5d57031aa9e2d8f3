/*
 * Stand-in for the native library afsecret (libafsecret.so), which the app loads from
 * com.appsflyer.nativelib.* but which is not in the repository. Built by build-android.sh with gcc.
 * Digests are real: they are computed with the JVM's java.security.MessageDigest.
 *  - Digest.messageDigest: hex digest of the bytes with the named algorithm ("SHA-1", "MD5", ...).
 *  - Signature.signature: hex SHA-256 of the UTF-8 input string.
 *  - Device.nativeGetDeviceId: empty, so Device's own Java fallback runs.
 *  - ApkVerification.nativeVerifyApkSign: false (its result is ignored).
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static jstring hex_digest(JNIEnv *env, jbyteArray input, jstring algorithm) {
    jclass md = (*env)->FindClass(env, "java/security/MessageDigest");
    jmethodID get = (*env)->GetStaticMethodID(env, md, "getInstance",
                                              "(Ljava/lang/String;)Ljava/security/MessageDigest;");
    jobject digest = (*env)->CallStaticObjectMethod(env, md, get, algorithm);
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    jmethodID run = (*env)->GetMethodID(env, md, "digest", "([B)[B");
    jbyteArray out = (jbyteArray) (*env)->CallObjectMethod(env, digest, run, input);
    jsize n = (*env)->GetArrayLength(env, out);
    jbyte *bytes = (*env)->GetByteArrayElements(env, out, NULL);
    char *text = malloc(2 * n + 1);
    for (jsize i = 0; i < n; i++) {
        sprintf(text + 2 * i, "%02x", (unsigned char) bytes[i]);
    }
    text[2 * n] = 0;
    (*env)->ReleaseByteArrayElements(env, out, bytes, JNI_ABORT);
    jstring result = (*env)->NewStringUTF(env, text);
    free(text);
    return result;
}

JNIEXPORT jstring JNICALL
Java_com_appsflyer_nativelib_util_Digest_messageDigest(JNIEnv *env, jclass cls, jbyteArray message,
                                                       jstring type) {
    return hex_digest(env, message, type);
}

JNIEXPORT jstring JNICALL
Java_com_appsflyer_nativelib_security_Signature_signature(JNIEnv *env, jclass cls, jstring content) {
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jmethodID getBytes = (*env)->GetMethodID(env, string, "getBytes", "(Ljava/lang/String;)[B");
    jbyteArray bytes = (jbyteArray) (*env)->CallObjectMethod(env, content, getBytes,
                                                             (*env)->NewStringUTF(env, "UTF-8"));
    return hex_digest(env, bytes, (*env)->NewStringUTF(env, "SHA-256"));
}

JNIEXPORT jstring JNICALL
Java_com_appsflyer_nativelib_system_Device_nativeGetDeviceId(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jboolean JNICALL
Java_com_appsflyer_nativelib_security_ApkVerification_nativeVerifyApkSign(JNIEnv *env, jclass cls,
                                                                          jobject context) {
    return JNI_FALSE;
}
