/*
 * Reads the server's JSON envelope: the code field decides success and the status, msg is the
 * message and data is the payload.
 */
package app.api;

import app.net.upload.json.JsonResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponseParser extends JsonResponseParser {

    @Override
    public boolean isSuccess(JSONObject response) {
        // 判断JSON请求的返回值是否正常（code为"0"）
        String status = response.optString("code", "");
        // A missing code reads as the empty string, so only an explicit "0" counts as success.
        return status.equals("0");
    }

    @Override
    public String parseStatus(JSONObject response) {
        // 解析返回值code参数
        return response.optString("code", "");
    }

    @Override
    public String parseInfo(JSONObject response) {
        // 解析返回值msg参数
        return response.optString("msg", "");
    }

    /**
     * Unlike the other fields, a missing data key throws JSONException instead of yielding a
     * default.
     */
    @Override
    public Object parseData(JSONObject response) throws JSONException {
        // 解析返回值data参数
        return response.get("data");
    }

}
