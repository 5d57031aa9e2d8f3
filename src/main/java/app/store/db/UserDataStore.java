/*
 * DAO for a key/type/data table kept in a separate database per logged-in user, used by
 * UserStore's get and put through GetOperation and PutOperation. The user id is captured when the
 * instance is created; isChanged reports when the current user differs, while getDbName uses the
 * current id on each call. Encoding and decoding go through ExtraDataBase's helpers, as in the
 * app-wide store.
 */
package app.store.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.store.AppStore;

import database.EntityDao;

public class UserDataStore extends EntityDao implements ExtraDataStore {

    public static final String EXTRA_TABLE_NAME = "UserExtraData";

    /**
     * Never updated afterwards, so after a user switch this instance keeps reporting changed.
     */
    public String userNo;

    public UserDataStore() {
        // Remembers the user this instance was opened for, which isChanged compares against.
        this.userNo = AppStore.instance.userStore.userId;
    }

    // 当前登录用户已切换时返回true
    @Override
    public final boolean isChanged() {
        // TextUtils.equals treats two nulls as equal, so a null id both before and after counts as
        // unchanged.
        return !TextUtils.equals(AppStore.instance.userStore.userId, userNo);
    }

    @Override
    public final String getPath() {
        return null;
    }

    @Override
    public final String getDbName() {
        // User id "12345" gives the fixed prefix, a colon and "12345.db"; the placeholder id
        // "00000" gets its own file before any login.
        return String.format("%s:%s.db", "Yunquark", AppStore.instance.userStore.userId);
    }

    @Override
    public String getTableName() {
        return EXTRA_TABLE_NAME;
    }

    @Override
    public int getVersion() {
        // 数据表版本号
        return 1;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Same layout as the app-wide table: one row per key, with the type code from
        // toContentValues.
        db.execSQL("create table if not exists " + getTableName() + "(key text primary key not null," +
                "type integer not null,data text)");
    }

    @Override
    public void onDowngrade(int newVersion, int oldVersion, SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(int newVersion, int oldVersion, SQLiteDatabase db) {
    }

    @Override
    public Object get(String key, Object defaultValue) {
        String sql = String.format("Select type,data From %s Where key=? Limit 1", getTableName());
        String[] args = new String[] {key};
        Cursor cursor = db.rawQuery(sql, args);
        Object result = ExtraDataBase.readValue(cursor);
        // A missing key, unparsable JSON or an unknown type code all give the caller's default.
        if (result == null) result = defaultValue;
        cursor.close();
        return result;
    }

    @Override
    public void put(String key, Object object) {
        ContentValues values = ExtraDataBase.toContentValues(key, object);
        // Old row removed before insert so a key never holds two rows and may change type.
        db.delete(getTableName(), "key=?", new String[] {key});
        db.insertWithOnConflict(getTableName(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

}
