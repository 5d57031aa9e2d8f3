/*
 * Parses a response body as a JSON object, first decoding it from Base64 when base64Encoded is
 * set. Status and info come from string fields and data from the data field, and the result fails
 * with status and info unless status is exactly "0". Bodies that fail to decode or parse fail with
 * code -106.
 */
package app.net.upload.json;

import android.text.TextUtils;
import android.util.Base64;

import app.net.upload.ResponseCallback;

import error.NetworkException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponseParser extends ResponseCallback {

    @Override
    public Result parseBody(byte[] bytes) {
        Result result = new Result();

        String body;
        if (base64Encoded) {
            body = null;
            try {
                body = new String(Base64.decode(bytes, Base64.DEFAULT));
            } catch (Exception e) { }
            // body stays null only when Base64.decode throws.
            if (body == null) {
                // 不是 json
                result.error = new NetworkException(
                        -106,
                        String.format("\"%s\" is not a json", body));
                return result;
            }
        } else {
            body = new String(bytes);
        }

        JSONObject object = null;
        try {
            object = new JSONObject(body);
            request.shouldRetry();
        } catch (Exception e) { }

        // A parse failure leaves object null; the error message quotes the whole body.
        if (object == null) {
            // 不是 json
            result.error = new NetworkException(
                    -106,
                    String.format("\"%s\" is not a json", body));
            return result;
        }

        // 拆分字段
        result.status = parseStatus(object);
        result.info = parseInfo(object);
        boolean success = isSuccess(object);
        try {
            // A missing data field throws JSONException, caught here, which leaves data null
            // without failing the result.
            result.data = parseData(object);
        } catch (Exception e) { }

        if (!success) {
            result.error = new NetworkException(result.status, result.info);
        }

        return result;
    }

    public boolean isSuccess(JSONObject object) {
        String status = object.optString("status", "");
        // A missing status defaults to "", which counts as failure.
        return TextUtils.equals(status, "0");
    }

    public String parseStatus(JSONObject object)
    {
        return object.optString("status", "");
    }

    public Object parseData(JSONObject object) throws org.json.JSONException {
        return object.get("data");
    }

    public String parseInfo(JSONObject object) {
        return object.optString("info", "");
    }

    @Override
    public String expectedMediaType() {
        return "application/json";
    }

    /**
     * Takes effect only if set before parsing; false by default, so bodies are read as plain text.
     */
    public boolean base64Encoded;
}
