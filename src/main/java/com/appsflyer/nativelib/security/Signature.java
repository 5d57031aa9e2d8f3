package com.appsflyer.nativelib.security;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

/**
 * Builds a signing string from the configured keys in list order, then hands it to native signing.
 */
public class Signature {

    public List<String> a;

    static {
        System.loadLibrary("afsecret");
    }

    /**
     * Only the key list is kept; the second argument is not stored.
     */
    public Signature(List keys, Object context) {
        this.a = keys;
    }

    public static native String signature(String content);

    /**
     * A key's value comes from values first; params is consulted only when that entry is null or
     * empty.
     */
    public String a(Map<String, String> values, Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        for (String key : a) {
            String param = values.get(key);
            if (TextUtils.isEmpty(param)) {
                Object sortParams = params.get(key);
                if (sortParams instanceof String) {
                    param = (String) sortParams;
                } else if (sortParams instanceof Number || sortParams instanceof Boolean) {
                    param = sortParams.toString();
                } else if (sortParams instanceof String[]) {
                    // For arrays and lists only the first element is used, appended directly;
                    // empty ones add nothing.
                    String[] strings = (String[]) sortParams;
                    if (strings.length > 0) {
                        sb.append(strings[0]);
                    }
                } else if (sortParams instanceof Long[]) {
                    Long[] longs = (Long[]) sortParams;
                    if (longs.length > 0) {
                        sb.append(longs[0]);
                    }
                } else if (sortParams instanceof Integer[]) {
                    Integer[] integers = (Integer[]) sortParams;
                    if (integers.length > 0) {
                        sb.append(integers[0]);
                    }
                } else if (sortParams instanceof List) {
                    List list = (List) sortParams;
                    if (!list.isEmpty()) {
                        sb.append(list.get(0));
                    }
                }
            }
            // Keys with no usable value are skipped, so the output has no separators or
            // placeholders for them.
            if (!TextUtils.isEmpty(param)) {
                sb.append(param);
            }
        }
        return Signature.signature(sb.toString());
    }

}
