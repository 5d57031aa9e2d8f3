package a.b.i.a;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import app.api.ApiClient;
import app.net.task.ForceEnqueuePolicy;
import app.net.task.StrictQueue;
import app.net.upload.DialogRequest;
import app.net.upload.NetworkRequest;
import app.resources.ApplicationHolder;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The project's shared static helpers.
 */
public class C {

    /**
     * Time of the last click that was let through; see {@link #isFastClick()}.
     */
    public static long lastClickTime;

    /**
     * A pool that grows to its maximum before it queues: the queue refuses ordinary offers and the
     * rejection policy forces rejected tasks into it.
     */
    public static ThreadPoolExecutor newThreadPool(int corePoolSize, int maximumPoolSize, int keepAliveTime, TimeUnit unit) {
        // Threads above corePoolSize end after idling for keepAliveTime, counted in the given
        // unit.
        return new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit,
                new StrictQueue<Runnable>(), new ForceEnqueuePolicy("queue"));
    }

    /**
     * Closes quietly; null is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // Only an IOException from close is swallowed; any other exception still propagates.
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Reads the whole stream as text in the given charset, then closes it.
     */
    public static String readText(InputStream inputStream, String charset) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The text is decoded only after all bytes are in, so a multi-byte character split
            // across two 4096-byte reads still decodes whole.
            byte[] buffer = new byte[4096];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // An unknown charset name throws UnsupportedEncodingException, which is an
            // IOException; the finally block still closes the stream.
            return out.toString(charset);
        } finally {
            closeQuietly(inputStream);
        }
    }

    /**
     * True when this click comes within 800 ms of the last one let through: such a click is dropped.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // A lastClickTime of 0 means no click yet, so the first click always passes. A dropped
        // click leaves lastClickTime alone, so with taps 500 ms apart only every second tap
        // passes.
        if (lastClickTime != 0 && now - lastClickTime < 800) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * dp to px with the application's display metrics.
     */
    public static int dpToPx(float dp) {
        return dpToPx(dp, ApplicationHolder.getInstance().application);
    }

    /**
     * dp to px with the context's display metrics.
     */
    public static int dpToPx(float dp, Context context) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5, which is 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A string resource of the application, formatted with the arguments.
     */
    public static String getString(int resId, Object... args) {
        return ApplicationHolder.getInstance().application.getString(resId, args);
    }

    /**
     * Checks a purchase: the signature (Base64) over the signed data must verify with the Base64
     * RSA public key. Anything malformed does not verify.
     */
    public static boolean a(String base64PublicKey, String signedData, String signature) {
        // A null or empty argument fails here, before any key parsing.
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            // The key must be an X.509 SubjectPublicKeyInfo in default-alphabet Base64.
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            java.security.Signature verifier = java.security.Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The signature covers exactly the UTF-8 bytes of signedData, so trimming or
            // re-encoding the data stops it verifying.
            verifier.update(signedData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            // Bad Base64, a bad key or a missing algorithm all end here as not verified.
            return false;
        }
    }

    /**
     * The request for the member ids of a circle; its success data is a JSONArray of id strings.
     */
    public static NetworkRequest circleMembersRequest(String circleId) {
        DialogRequest.Builder builder = new ApiClient.ApiClientBuilder();
        NetworkRequest request = builder.request;
        request.url = "msvr://api/user/locations/circleMembers";
        request.setMethod(1);
        // builder.request is the object returned below, so this field is sent with it.
        builder.request.params.fields.put("circleId", circleId);
        return request;
    }
}
