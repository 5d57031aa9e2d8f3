/*
 * DAO for one app-wide SQLite table of key/type/data rows, through which AppStore's get and put
 * travel via GetOperation and PutOperation. Values are encoded and decoded by ExtraDataBase's
 * helpers, and lookups fall back to the caller's default.
 */
package app.store.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import database.EntityDao;

public class AppDataStore extends EntityDao implements ExtraDataStore {

    public static final String EXTRA_TABLE_NAME = "AppExtraData";

    /**
     * Always false: unlike UserDataStore, this store is not tied to the logged-in user.
     */
    @Override
    public final boolean isChanged() {
        return false;
    }

    @Override
    public final String getPath() {
        return null;
    }

    @Override
    public final String getDbName() {
        // Fixed file name, so every user shares this database.
        return "Yunquark" + ".db";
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
        // type holds the code from ExtraDataBase.toContentValues; data has text affinity, so
        // SQLite stores numbers as text and the cursor getters convert them back.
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
        // The key is bound as an argument, not pasted into the SQL.
        Cursor cursor = db.rawQuery(sql, args);
        Object result = ExtraDataBase.readValue(cursor);
        // An absent key, unparsable JSON or an unknown type code all read as null and so give the
        // default.
        if (result == null) result = defaultValue;
        cursor.close();
        return result;
    }

    @Override
    public void put(String key, Object object) {
        ContentValues values = ExtraDataBase.toContentValues(key, object);
        // Any existing row for the key is removed first, so each key keeps one row and its stored
        // type can change.
        db.delete(getTableName(), "key=?", new String[]{key});
        db.insertWithOnConflict(getTableName(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

}
