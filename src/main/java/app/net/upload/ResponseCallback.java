/*
 * Handles an OkHttp call's outcome and reports it to request. A cancelled call sends handler
 * message 4; other failures, non-2xx responses and bodies whose parse sets an error go to
 * request.onResponse; a parsed success marks the request ended and responded and sends message 2
 * with the Result. Reading the body sends message 1 per chunk with bytes read and total length.
 * Each path ends with request.scheduleEnd, and subclasses supply parseBody.
 */
package app.net.upload;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import error.NetworkException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import okio.BufferedSource;

public abstract class ResponseCallback implements Callback {

    public NetworkRequest request;

    /**
     * Reads in 2048-byte chunks; total is -1 when the length is unknown, so the progress message
     * then carries -1.
     */
    public byte[] readBody(ResponseBody body) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        long total = body.contentLength();
        BufferedSource source = body.source();
        byte[] bytes = new byte[2048];
        int progress = 0;
        int n = 0;
        while (-1 != (n = source.read(bytes))) {
            output.write(bytes, 0, n);
            progress += n;
            // report read progress to the request's handler
            request.handler
                    .obtainMessage(
                            1, progress, ((int) total))
                    .sendToTarget();
        }
        byte[] payload = output.toByteArray();
        Util.closeQuietly(output);
        return payload;
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        if (call != null && call.isCanceled()) {
            request.responded = true;
            request.handler.obtainMessage(4).sendToTarget();
        } else {
            request.onResponse(new Result(new NetworkException(e)));
        }
        request.scheduleEnd();
    }

    @Override
    public void onResponse(Call call, final Response response) {
        // isSuccessful covers codes 200 to 299; other codes are reported with their code and
        // message.
        if (response.isSuccessful()) {
            try {
                byte[] bytes = readBody(response.body());
                // parse
                Result result = parseBody(bytes);
                // A parser signals failure by setting error, even when the body was read fully.
                if (result.error != null) {
                    request.onResponse(result);
                } else {
                    request.ended = true;
                    request.responded = true;
                    request.handler.obtainMessage(2, result).sendToTarget();
                }
            } catch (NetworkException e) {
                request.onResponse(new Result(e));
            } catch (IOException e) {
                request.onResponse(new Result(new NetworkException(e)));
            }
        } else {
            request.onResponse(
                    new Result(
                            new NetworkException(response.code(), response.message())
                    )
            );
        }
        // Frees the body and its connection, read or not.
        Util.closeQuietly(response);
        request.scheduleEnd();
    }

    public abstract ResponseCallback.Result parseBody(byte[] bytes);

    public abstract String expectedMediaType();

    /**
     * A non-null error marks a failed result; status, info and data are filled by parseBody.
     */
    public static class Result {
        public NetworkException error;
        public String status;
        public String info;
        public Object data;

        public Result() { }

        public Result(NetworkException error) { this.error = error; }
    }
}
