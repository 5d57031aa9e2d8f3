/*
 * App-wide key-value store backed by AppDataStore's database, reached through the single static
 * instance. loadSession loads the user store first, then restores the last login time and position
 * from the lastSession entry.
 */
package app.store;

import app.store.db.AppDataStore;
import app.store.db.ExtraDataBase;

import org.json.JSONObject;

public class AppStore extends ExtraDataBase<AppDataStore> {

    public static AppStore instance = new AppStore();

    public long lastLoginDate;
    public double latitude = 0;
    public double longitude = 0;
    public UserStore userStore = new UserStore();


    public static AppStore getInstance() {
        return instance;
    }

    public void loadSession() {
        userStore.load();

        // 上次应用的登录状态
        JSONObject session = (JSONObject) get("lastSession", null);
        if (session != null) {
            // optLong gives 0 for a missing key, and optDouble gives NaN for a missing coordinate,
            // replacing the 0 defaults.
            lastLoginDate = session.optLong("lastLoginDate");

            // 上次位置
            latitude = session.optDouble("latitude");
            longitude = session.optDouble("longitude");
        }
    }

    @Override
    public Class<AppDataStore> getEntityClass() {
        return AppDataStore.class;
    }

}
