package app.net.upload;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request's form fields, files and signed extras; renders the fields as a query string or JSON.
 */
public class RequestParams {
    public Map<String, Object> fields = new HashMap<String, Object>();
    public Map<String, FileEntry> files = new HashMap<String, FileEntry>();
    public Map<String, List<ListEntry>> fileLists = new HashMap<String, List<ListEntry>>();
    public Map<String, Object> extras = new HashMap<String, Object>();
    public String contentType;

    /**
     * "?a=1&b=2" with each value URL-encoded, a collection or array as one pair per element; empty
     * when there are no fields.
     */
    public String toQueryString() {
        StringBuilder sb = new StringBuilder();
        // A HashMap has no fixed order, so the order of pairs in the string is not fixed either.
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            Object v = field.getValue();
            List<Object> values = new ArrayList<Object>();
            // A null field adds no pair, but a null element inside a collection prints as "null".
            if (v instanceof Collection) {
                values.addAll((Collection) v);
            } else if (v instanceof Object[]) {
                for (Object o : (Object[]) v) values.add(o);
            } else if (v != null) {
                values.add(v);
            }
            for (Object o : values) {
                // The first pair gets '?' and the rest '&', so {a=[1,2]} gives "?a=1&a=2". Keys
                // and values are both encoded, so a space becomes '+'.
                sb.append(sb.length() == 0 ? '?' : '&').append(encode(field.getKey())).append('=').append(encode(String.valueOf(o)));
            }
        }
        return sb.toString();
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            Object v = field.getValue();
            try {
                if (v instanceof Collection) {
                    json.put(field.getKey(), new JSONArray((Collection) v));
                } else if (v instanceof Object[]) {
                    json.put(field.getKey(), new JSONArray((Object[]) v));
                } else {
                    // Putting a null value removes the key, so a null field is left out of the
                    // JSON.
                    json.put(field.getKey(), v);
                }
            } catch (JSONException e) {
                // A value JSON can't hold, such as a NaN double, is skipped and the other fields
                // still render.
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Called before each run of an auto-retried request; nothing to do here.
     */
    public void onExecute() {
    }

    public static String encode(String text) {
        try {
            // UTF-8 is a required charset on every Java platform, so the catch is not reached.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * A file sent from a stream in a multipart body.
     */
    public static class FileEntry {
        public InputStream stream;
        public String fileName;
        public String contentType;
    }

    /**
     * One file of a list sent in a multipart body.
     */
    public static class ListEntry {
        public File file;
        public String contentType;
    }
}
