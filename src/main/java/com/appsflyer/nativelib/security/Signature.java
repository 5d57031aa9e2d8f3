/*
 * Builds one concatenated string from values chosen by an ordered key list and passes it to a
 * native signature function. For each key, the string from values is used when it is non-empty.
 * Otherwise the params entry is converted to text or reduced to its first element.
 */
package com.appsflyer.nativelib.security;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

public class Signature {

    public List<String> keys;

    static {
        System.loadLibrary("afsecret");
    }

    public Signature(List keys, Object context) {
        this.keys = keys;
    }

    public static native String signature(String content);

    /**
     * Keys are visited in list order, so the same maps with the keys reordered give a different
     * input string. Keys with no usable value add nothing, and no separator is ever inserted.
     * Example: keys [a,b], values {a:"x"} and params {b:5} give "x5".
     */
    public String sign(Map<String, String> values, Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            String param = values.get(key);
            if (TextUtils.isEmpty(param)) {
                Object paramValue = params.get(key);
                if (paramValue instanceof String) {
                    param = (String) paramValue;
                } else if (paramValue instanceof Number || paramValue instanceof Boolean) {
                    param = paramValue.toString();
                } else if (paramValue instanceof String[]) {
                    // Arrays and lists add only their first element, appended directly here; param
                    // stays empty, so the append after this chain is skipped for them.
                    String[] strings = (String[]) paramValue;
                    if (strings.length > 0) {
                        sb.append(strings[0]);
                    }
                } else if (paramValue instanceof Long[]) {
                    Long[] longs = (Long[]) paramValue;
                    if (longs.length > 0) {
                        sb.append(longs[0]);
                    }
                } else if (paramValue instanceof Integer[]) {
                    Integer[] integers = (Integer[]) paramValue;
                    if (integers.length > 0) {
                        sb.append(integers[0]);
                    }
                } else if (paramValue instanceof List) {
                    List list = (List) paramValue;
                    if (!list.isEmpty()) {
                        sb.append(list.get(0));
                    }
                }
            }
            if (!TextUtils.isEmpty(param)) {
                sb.append(param);
            }
        }
        return Signature.signature(sb.toString());
    }

}
