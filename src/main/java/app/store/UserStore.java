/*
 * Holds the logged-in user's id, account, head icon and circle id. load and save keep them as one
 * JSON object under the lastUser key of the app-wide store, not in this store's own per-user
 * database, which getEntityClass selects for other reads and writes.
 */
package app.store;

import app.store.db.ExtraDataBase;
import app.store.db.UserDataStore;

import com.position.familytracker.R;

import org.json.JSONException;
import org.json.JSONObject;

public class UserStore extends ExtraDataBase<UserDataStore> {

    /**
     * Placeholder id in effect until load finds a saved user; UserDataStore names its database
     * after this value.
     */
    public String userId = "00000";
    public String account = "";
    public int headIcon = R.mipmap.logo_profile_head;
    public String circleId = "";

    public void load() {
        // 当前所登录的用户
        JSONObject user = (JSONObject) AppStore.instance.get("lastUser", null);
        if (user != null) {
            userId = user.optString("userId");
            account = user.optString("account");
            // A missing head key reads as 0 here, not the default icon resource.
            headIcon = user.optInt("head");
            circleId = user.optString("circleId");
        }
    }

    public void save() {
        JSONObject user = new JSONObject();
        try {
            user.put("userId", userId);
            user.put("account", account);
            user.put("head", headIcon);
            user.put("circleId", circleId);
        } catch (JSONException e) {
            // A failed put is only logged; the partly filled object is still saved.
            e.printStackTrace();
        }
        AppStore.instance.put("lastUser", user);
    }

    @Override
    public Class<UserDataStore> getEntityClass() {
        return UserDataStore.class;
    }

}
