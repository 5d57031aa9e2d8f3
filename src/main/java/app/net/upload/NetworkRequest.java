/*
 * Builds an OkHttp request from url, params and headers, enqueues it with responseHandler as the
 * callback, and turns its lifecycle into messages handled on the main thread. send fills the
 * builder, posts message 0 for onStart and calls enqueueCall, which picks GET, multipart, JSON,
 * Base64 or form encoding and records the Call. Error results reach onResponse and come back as
 * message 3, where onFailure decides between re-enqueueing and marking the request ended. Once it
 * is ended, message 5 delivers the listener's onFinish. Upload progress arrives as message 6
 * through ProgressForwarder.
 */
package app.net.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import error.NetworkException;

import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Message codes on the main-thread handler: 0 start, 1 progress, 2 success, 3 response, 4 finish,
 * 5 end delivery, 6 detailed progress.
 */
public class NetworkRequest implements Handler.Callback {
    public String url;
    public Object tag;
    public HttpClientHolder httpClient;
    public Request.Builder requestBuilder;
    public RequestParams params;
    /**
     * Copied into requestBuilder by send, so entries added after send only apply to a later send.
     */
    public Map<String, String> headers;
    // 0 = GET, 1 = POST
    public int method = 0;

    public RequestListener listener;
    public ResponseCallback responseHandler;
    /**
     * Bound to the main looper with this as its callback, so every handleMessage case runs on the
     * main thread, whichever thread posts.
     */
    public Handler handler;
    /**
     * Replaced on every enqueueCall, so after a retry it refers to the newest attempt; CancelTask
     * reads it.
     */
    public Call call;

    public NetworkRequest() {
        this.httpClient = HttpClientHolder.getInstance();
        headers = new HashMap<String, String>();
        params = new RequestParams();
        requestBuilder = new Request.Builder();
        handler = new Handler(Looper.getMainLooper(), this);
        // Each request asks for no-cache and no-store: no cached answer is used without
        // revalidation, and nothing is stored.
        CacheControl.Builder cacheBuilder = new CacheControl.Builder();
        cacheBuilder.noCache();
        cacheBuilder.noStore();
        requestBuilder.cacheControl(cacheBuilder.build());
    }

    /**
     * Always true here; subclasses can override it to adjust the request before send reads its
     * fields.
     */
    public boolean prepare() {
        return true;
    }

    public void send(){
        // prepare runs before any field is read so subclasses can fill them in; its return value
        // is not checked here.
        prepare();
        if(responseHandler == null) {
            throw new NullPointerException("you must set a handler to handle response");
        }
        // Lets the callback report results back to this request.
        responseHandler.request = this;
        if(this.tag == null){
            // The default tag is the url, the word "on" and the current time in milliseconds.
            this.tag = String.format("%s on %s",url,System.currentTimeMillis());
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // header() replaces any earlier value under the same name, so each name keeps one
            // value.
            requestBuilder.header(header.getKey(), header.getValue());
        }
        requestBuilder.tag(this.tag);
        // Replaces any User-Agent value already set, so each send carries exactly one.
        requestBuilder.header("User-Agent", "Open Android Client");
        // Reset so scheduleEnd stays idle until a new final failure.
        ended = false;
        // onStart runs later on the main thread, possibly after the call below has already
        // started.
        handler.obtainMessage(0).sendToTarget();
        enqueueCall();
    }

    public final void enqueueCall() {
        Request request;
        int effectiveMethod = this.method;

        // Cleared on every attempt; CancelListener only cancels while it is false.
        responded = false;

        // Example: method 0 with one entry in files becomes a POST, so the query-string branch is
        // skipped.
        if(!params.files.isEmpty() || !params.fileLists.isEmpty()) {
            // files are always sent in a multipart POST body
            effectiveMethod = 1;
        }

        switch(effectiveMethod) {

            case 0: {
                if(params != null) {
                    String qs = params.toQueryString();
                    // The query string is appended to the url field itself, not to a copy.
                    url = String.format("%s%s", url, qs);
                }
                request = this.requestBuilder.url(url).get().build();
                call = httpClient.client.newCall(request);
                // responseHandler is the OkHttp Callback, so results arrive on OkHttp's threads,
                // not on the main thread.
                call.enqueue(responseHandler);
                break;
            }

            case 1: {

                RequestBody body = null;

                if(params != null) {
                    if (!params.files.isEmpty() || !params.fileLists.isEmpty()) {
                        MultipartBody.Builder builder = new MultipartBody.Builder();
                        builder.setType(MultipartBody.FORM);
                        // Only Number, Boolean and String fields become parts here; collections
                        // and arrays are left out of multipart bodies.
                        for (Map.Entry<String, Object> field : params.fields.entrySet()) {
                            Object v = field.getValue();
                            if (v instanceof Number || v instanceof Boolean || v instanceof String) {
                                builder.addFormDataPart(field.getKey(), v.toString());
                            }
                        }
                        for (Map.Entry<String, RequestParams.FileEntry> fileEntry : params.files.entrySet()) {
                            // Single files are streamed through StreamRequestBody with a binary
                            // transfer encoding, and the part name is the map key.
                            Headers partHeaders = Headers.of("Content-Disposition", String.format("form-data;name=\"%s\";filename=\"%s\"", fileEntry.getKey(), fileEntry.getValue().fileName), "Content-Transfer-Encoding", "binary");
                            String type = fileEntry.getValue().contentType;
                            InputStream inputStream = fileEntry.getValue().stream;
                            StreamRequestBody streamRequestBody = new StreamRequestBody(params, type, inputStream);
                            builder.addPart(partHeaders, streamRequestBody);
                        }
                        for (Map.Entry<String, List<RequestParams.ListEntry>> fileListEntry : params.fileLists.entrySet()) {
                            for (RequestParams.ListEntry item : fileListEntry.getValue()) {
                                // Every file in a list becomes its own part under the same field
                                // name, with the File's name as filename.
                                Headers partHeaders = Headers.of("Content-Disposition", String.format("form-data;name=\"%s\";filename=\"%s\"", fileListEntry.getKey(), item.file.getName()));
                                String type = item.contentType;
                                MediaType mediaType = MediaType.parse(type);
                                RequestBody fileBody = RequestBody.create(mediaType, item.file);
                                builder.addPart(partHeaders, fileBody);
                            }
                        }
                        body = builder.build();
                    } else {
                        // contentType picks the encoding: JSON text for application/json, Base64
                        // of the JSON for text/html, otherwise a urlencoded form.
                        if (TextUtils.equals(params.contentType, "application/json")) {
                            String jsonContent = params.toJson().toString();
                            body = RequestBody.create(
                                    MediaType.parse(String.format("%s; charset=%s", "application/json", "utf-8")),
                                    jsonContent
                            );
                        } else if (TextUtils.equals(params.contentType, "text/html")) {
                            MediaType mediaType = MediaType.parse(String.format("%s; charset=%s", "text/html", "utf-8"));
                            JSONObject requestObject = params.toJson();
                            try {
                                // NO_PADDING and NO_WRAP drop the trailing '=' and line breaks, so
                                // the JSON {} becomes e30.
                                body = RequestBody.create(
                                        mediaType,
                                        Base64.encode(requestObject.toString().getBytes("UTF-8"), Base64.NO_PADDING | Base64.NO_WRAP)
                                );
                            } catch (Exception e) {
                                // getBytes("UTF-8") declares a checked exception; the fallback
                                // encodes with the platform default charset.
                                e.printStackTrace();
                                body = RequestBody.create(
                                        mediaType,
                                        Base64.encode(requestObject.toString().getBytes(), Base64.NO_PADDING | Base64.NO_WRAP)
                                );
                            }
                        } else {
                            FormBody.Builder builder = new FormBody.Builder();
                            // Collections and arrays add one pair per scalar element under the
                            // same key, so ids=[1,2] sends ids=1&ids=2; null and other values are
                            // dropped.
                            for (Map.Entry<String, Object> field : params.fields.entrySet()) {
                                Object v = field.getValue();
                                if (v instanceof Number || v instanceof Boolean || v instanceof String) {
                                    builder.add(field.getKey(), v.toString());
                                } else if (v instanceof Collection) {
                                    for (Object o : (Collection) v) {
                                        if (o instanceof Number || o instanceof Boolean || o instanceof String) {
                                            builder.add(field.getKey(), o.toString());
                                        }
                                    }
                                } else if (v instanceof Object[]) {
                                    for (Object o : (Object[]) v) {
                                        if (o instanceof Number || o instanceof Boolean || o instanceof String) {
                                            builder.add(field.getKey(), o.toString());
                                        }
                                    }
                                }
                            }

                            body = builder.build();
                        }
                    }
                }

                // Wrapping the body lets ProgressForwarder post message 6 as bytes are written.
                ProgressRequestBody requestBody = new ProgressRequestBody(body);
                ProgressForwarder forwarder = new ProgressForwarder(this);
                requestBody.listener = forwarder;

                request = this.requestBuilder.url(url).post(requestBody).build();
                call = httpClient.client.newCall(request);
                call.enqueue(responseHandler);
                break;
            }

        }
    }

    /**
     * The last result taken from message 2 or message 3.
     */
    public ResponseCallback.Result pendingResult;
    public boolean responded;
    /**
     * Set only on a final failure; scheduleEnd needs it.
     */
    public boolean ended;

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {

            case 6 : {
                // msg.obj must be a ProgressModel, as ProgressForwarder posts it.
                final ProgressModel obj = (ProgressModel)msg.obj;
                final long currentBytes = obj.currentBytes;
                final long contentLength = obj.contentLength;
                final float progress = obj.progress;
                final long networkSpeed = obj.networkSpeed;
                final RequestListener listener = this.listener;
                if(listener == null) break;
                listener.onProgressDetail(this, currentBytes,contentLength,progress,networkSpeed);
                break;
            }

            case 0 : {
                onStart();
                break;
            }

            case 1 : {
                // Message arguments are ints widened to long here, so message 1 can't carry sizes
                // beyond Integer.MAX_VALUE.
                final long current = msg.arg1;
                final long total = msg.arg2;
                final RequestListener listener = this.listener;
                if(listener == null) break;
                listener.onProgress(this, current, total);
                break;
            }

            case 2 : {
                // The result is kept in pendingResult even when no listener is set.
                pendingResult = (ResponseCallback.Result) msg.obj;
                Object json = pendingResult.data;
                final RequestListener listener = this.listener;
                if(listener == null) break;
                listener.onSuccess(this, json);
                break;
            }

            case 3 : {
                pendingResult = (ResponseCallback.Result) msg.obj;
                // A true return re-enqueues the call on the same builder; ended stays false and no
                // end is scheduled.
                boolean retry = onFailure(pendingResult.error, pendingResult.data);
                if(retry) {
                    // enqueue request again
                    enqueueCall();
                    return true;
                }
                // ended must be set first, since scheduleEnd returns without it.
                ended = true;
                scheduleEnd();
                break;
            }

            case 4 : {
                onFinish();
                break;
            }

            case 5 : {
                deliverEnd();
                break;
            }
        }

        // Every message code, known or not, counts as handled.
        return true;
    }

    /**
     * End of the request (message 5), after a success or a final failure.
     */
    public void deliverEnd() {
        final RequestListener listener = this.listener;
        if(listener != null) {
            listener.onFinish(this);
        }
    }

    public void scheduleEnd() {
        // Only acts once the request is marked ended.
        if(!ended) return;
        handler.obtainMessage(5).sendToTarget();
    }

    public boolean shouldRetry() {
        return false;
    }

    public void onResponse(ResponseCallback.Result result) {
        responded = true;
        // Results that carry an error come here and go through message 3 and onFailure;
        // ResponseCallback posts an error-free result itself, as message 2 to onSuccess.
        handler.obtainMessage(3, result).sendToTarget();
    }

    /**
     * Returning true makes message 3 re-enqueue the call; this base version never does.
     */
    public boolean onFailure(NetworkException error, Object responseObject) {
        final RequestListener listener = this.listener;
        if(listener != null) {
            listener.onFailure(this, error, responseObject);
        }
        return false;
    }

    public void onFinish() {
        final RequestListener listener = this.listener;
        if(listener != null) {
            listener.onFinish(this);
        }
    }

    public void onStart() {
        final RequestListener listener = this.listener;
        if(listener != null) {
            listener.onStart(this);
        }
    }

    /**
     * Values other than 0 and 1 match no case in enqueueCall, so no call is made unless files
     * force a POST.
     */
    public NetworkRequest setMethod(int method) {
        this.method = method;
        return this;
    }

    /**
     * Null until enqueueCall has run.
     */
    public static Call getCall(NetworkRequest request) {
        return request.call;
    }
}
