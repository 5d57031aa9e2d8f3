/*
 * Builds and sends signed API requests that can rotate across several base hosts. prepare turns
 * the request path into a list of full URLs from the static hostConfig, picks one by a per-schema
 * index in hostIndexes that every instance shares, then fills device, locale, time and user
 * headers and signs them. When a send fails with one of the listed status codes, onFailure
 * advances the shared index and asks for another attempt until each host has been tried, and
 * deliverEnd resets the attempt counter. initSignature has to run before the first prepare,
 * because prepare dereferences the static signature.
 */
package app.api;

import android.text.TextUtils;

import app.store.AppStore;
import app.ui.AppConfig;

import com.appsflyer.nativelib.security.Signature;
import com.obrafen.familytracker.application.AppApplication;

import error.NetworkException;
import app.net.upload.DialogRequest;
import app.permission.ParseUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

// 支持多地址轮询和请求签名的API请求
@SuppressWarnings("unchecked")
public class ApiClient extends DialogRequest {

    /**
     * Shared signer built once by initSignature; null until then.
     */
    public static Signature signature;
    public static String channel = "";
    public static String urlPrefix = "";
    /**
     * Keys are schemas including "://", each mapped to a JSON array of host bases that replace
     * that schema.
     */
    public static JSONObject hostConfig = new JSONObject();    // 接口地址映射
    /**
     * Shared by all requests, so a host switch made by one request is where the next request for
     * the same schema starts.
     */
    public static Map<String, Integer> hostIndexes = new ConcurrentHashMap<>();    // 接口地址映射轮询索引
    /**
     * Built on the first prepare and kept, so later prepare calls reuse the same list.
     */
    public HostList hosts;
    /**
     * Counts host switches for the current request; compared with the host count to stop retrying.
     */
    public int retryCount;

    public ApiClient() {
        setHandlerClass(ApiResponseParser.class);
        // Defaults to a task whose onExecute does nothing, so the autoRetry call in prepare has no
        // effect unless params is replaced.
        params = new EmptyApiTask();
    }

    @Override
    public boolean prepare() {
        // 解析并行地址列表
        if (hosts == null) {
            String url = this.url;
            if (TextUtils.isEmpty(url)) {
                // 空路径时，使用空地址列表
                hosts = new HostList(null, new ArrayList<String>());
            } else if (hostConfig == null || hostConfig.length() == 0) {
                // 无配置时，只使用单个地址
                hosts = new HostList(null, Collections.singletonList(url));
            } else {
                // 解析路径
                int schemaPos = url.indexOf("://");
                if (schemaPos < 0) {
                    if (!url.startsWith("//")) {
                        // 补全开头的双斜杠
                        if (url.startsWith("/")) url = "/" + url;
                        else url = "//" + url;
                    }
                    url = "msvr:" + url;
                    schemaPos = url.indexOf("://");
                }
                String schema = url.substring(0, schemaPos).concat("://");
                String path = url.substring(schemaPos + 3);
                // Leading slash dropped so joining with a host that ends in "/" gives exactly one
                // slash.
                if (path.startsWith("/")) path = path.substring(1);

                JSONArray hostArray = hostConfig.optJSONArray(schema);
                // Unconfigured schema: a single-entry list holding the full URL, but baseUrl is
                // still set, so the index map is keyed by it.
                if (hostArray == null || hostArray.length() == 0) {
                    // 没有配置，则原路径返回
                    this.hosts = new HostList(schema, Collections.singletonList(url));
                } else {
                    // 生成完整地址列表
                    List<String> pathList = new ArrayList<>();
                    for (int i = 0; i < hostArray.length(); i++) {
                        String host = hostArray.optString(i);
                        if (TextUtils.isEmpty(host)) continue;
                        // A host without a trailing slash gets one, so host "h" and path
                        // "api/user" give "h/api/user". Empty entries are skipped, which can leave
                        // the list shorter than the array.
                        if (!host.endsWith("/")) host += "/";
                        pathList.add(host + path);
                    }
                    this.hosts = new HostList(schema, pathList);
                }
            }
        }

        // 选择地址
        if (TextUtils.isEmpty(hosts.baseUrl)) {
            // Without a schema key there is no rotation and the first URL is used.
            url = hosts.urls.get(0);
        } else {
            Integer index = hostIndexes.get(hosts.baseUrl);
            if (index == null) {
                // Double-checked so concurrent first requests for a schema agree on a single
                // starting index of 0.
                synchronized (ApiClient.class) {
                    index = hostIndexes.get(hosts.baseUrl);
                    if (index == null) {
                        index = 0;
                        hostIndexes.put(hosts.baseUrl, index);
                    }
                }
            }
            // A stored index past the end of this list falls back to the first URL.
            if (index < hosts.urls.size()) {
                url = hosts.urls.get(index);
            } else {
                url = hosts.urls.get(0);
            }
        }

        // 设置请求头并签名
        String deviceId = AppApplication.instance.getAppDeviceId();
        // Every header is set before signing because the headers map is passed to sign; mac is
        // added afterwards, so its value is computed without itself.
        headers.put("device_id", deviceId);
        String language = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
        headers.put("Accept-Language", language);
        String timestamp = System.currentTimeMillis() + "";
        headers.put("_timestamp", timestamp);
        int appVersion = 37;
        headers.put("app_ver", appVersion + "");
        headers.put("channel", channel);
        headers.put("app_id", AppConfig.appId);
        headers.put("user-no", AppStore.instance.userStore.userId);
        String macValue = signature.sign(headers, params.extras);
        headers.put("mac", macValue);
        // With autoRetry set, params.onExecute runs on each prepare.
        if (autoRetry) params.onExecute();

        return true;
    }

    @Override
    public void deliverEnd() {
        // 请求结束，回收loadingDialog并重置重试次数
        if (listener != null) listener.onFinish(this);
        // Dismissed and dropped so a later run of this request does not reuse the dialog.
        if (loadingDialog != null) {
            loadingDialog.dismissIfAllowed();
            loadingDialog = null;
        }
        // Reset so a reused client gets the full number of host switches again.
        retryCount = 0;
    }

    @Override
    public boolean onFailure(NetworkException err, Object response) {
        // A missing or non-numeric code parses to 0, which matches none of the switch codes and
        // falls through to normal failure.
        int statusCode = ParseUtils.parseIntOrDefault(err.code, 0);
        if (HttpURLConnection.HTTP_FORBIDDEN == statusCode || HttpURLConnection.HTTP_NOT_FOUND == statusCode ||
                -105 == statusCode ||
                -104 == statusCode
        ) {
            // 切换下一个地址再尝试一次
            retryCount++;
            // Example with 3 hosts starting at index 0: the first two failures move to index 1 and
            // 2 and retry; the third makes retryCount 3 and gives up. A single-URL list gives up
            // at the first failure.
            if (retryCount >= hosts.urls.size()) {
                super.onFailure(err, response);
                return false;
            }

            Integer oldIndex = hostIndexes.get(hosts.baseUrl);
            int index = oldIndex + 1;
            // Wraps around, so with 3 hosts index 2 is followed by 0.
            if (index >= hosts.urls.size()) index = 0;
            synchronized (ApiClient.class) {
                hostIndexes.put(hosts.baseUrl, index);
            }
            // Returning true with the new url asks for another send; because the index is shared,
            // other requests for this schema also move to this host.
            url = hosts.urls.get(index);
            return true;
        }
        super.onFailure(err, response);
        return false;
    }

    public static class ApiClientBuilder extends Builder<ApiClient> {
        // 这里可以设置一下默认的请求参数值
    }


    public static void initSignature() {
        if (signature == null) {
            synchronized (ApiClient.class) {
                if (signature == null) {
                    // Field names are sorted so the signer sees them in the same order however the
                    // configured names are listed.
                    ArrayList<String> fields = new ArrayList<>();
                    fields.add("device_id");
                    fields.add("_timestamp");
                    fields.add("user-no");
                    fields.addAll(AppConfig.fieldNames);
                    Collections.sort(fields);
                    signature = new Signature(fields, null);
                }
            }
        }
    }

    public static void setUrlPrefix(String prefix) {
        urlPrefix = prefix;
    }

    public static void setHostConfig(JSONObject config) {
        hostConfig = config;
    }

    public static void setChannel(String channelName) {
        channel = channelName;
    }

    /**
     * Full URL candidates for one request; baseUrl is the schema key into hostIndexes, or null
     * when there is no rotation.
     */
    public static final class HostList {
        public String baseUrl;
        public List<String> urls;

        public HostList(String baseUrl, List<String> urls) {
            this.baseUrl = baseUrl;
            this.urls = urls;
        }
    }
}
