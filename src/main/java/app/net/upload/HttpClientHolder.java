/*
 * Lazily builds one shared OkHttp client with a 15-second connect timeout and 30-second read and
 * write timeouts.
 */
package app.net.upload;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Owns the one OkHttpClient that every request shares.
 */
public class HttpClientHolder {
    public static HttpClientHolder instance;
    public OkHttpClient client;

    public HttpClientHolder() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Synchronized so that two first calls on different threads cannot each build a holder; every
     * later call returns the same one.
     */
    public synchronized static HttpClientHolder getInstance() {
        if (instance == null) {
            instance = new HttpClientHolder();
        }
        return instance;
    }
}
