package app.ui;

import android.content.Context;

import a.b.i.a.C;

import app.analytics.EventLogger;
import app.resources.ApplicationHolder;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's configuration: its id, the extra signed request fields, the server hosts read from the
 * asset server_config.json ({"msvr://": ["http://host:port/", ...]}), and the analytics logger.
 */
public class AppConfig {
    public static String appId = "com.position.familytracker";
    public static Collection<String> fieldNames = new ArrayList<String>();
    public static JSONObject serverConfig = new JSONObject();
    public static EventLogger analytics;

    public static void loadConfig() {
        try {
            // A missing or unreadable asset yields "{}", an empty config, not an error.
            serverConfig = new JSONObject(readAsset("server_config.json", "{}"));
        } catch (JSONException e) {
            // On bad JSON the previous serverConfig is kept; before any load it is an empty
            // object.
            e.printStackTrace();
        }
    }

    public static JSONObject getServerConfig() {
        return serverConfig;
    }

    /**
     * The text of an asset, or defaultValue when it can't be read.
     */
    public static String readAsset(String name, String defaultValue) {
        try {
            // readText closes the asset stream even when reading fails.
            return C.readText(ApplicationHolder.getInstance().application.getAssets().open(name), "UTF-8");
        } catch (Exception e) {
            // Any failure to open or read the asset returns defaultValue.
            return defaultValue;
        }
    }

    public static void init(Context context) {
        analytics = new EventLogger(context);
    }
}
