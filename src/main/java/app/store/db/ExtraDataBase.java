/*
 * Key-value access over the database chosen by getEntityClass, plus the codec the DAOs share. get
 * and put hand the key and a GetOperation or PutOperation to DbTaskFactory for the entity class,
 * and the DAO then calls toContentValues to write or readValue to read. Each value is stored with
 * a numeric type code so it comes back as the same Java type.
 */
package app.store.db;

import android.content.ContentValues;
import android.database.Cursor;

import database.BaseDao;
import database.DbTaskFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ExtraDataBase<T extends BaseDao> {

    public abstract Class<T> getEntityClass();

    /**
     * The result is cast to the type of defaultValue without a check; a key stored as another type
     * surfaces as ClassCastException where the caller uses the value.
     */
    public <V> V get(String key, V defaultValue) {
        Object result = DbTaskFactory.forDao(getEntityClass())
                .submit(key, new GetOperation(this, defaultValue)).value;
        return (V) result;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object result = get(key, defaultValue);
        // Throws ClassCastException if the key holds a non-boolean; a missing key returns the
        // default.
        return (Boolean) result;
    }

    public void put(String key, Object object) {
        DbTaskFactory.forDao(getEntityClass()).submit(key, new PutOperation(this, object));
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    /**
     * Codes: 0 String, 1 JSONObject, 2 JSONArray, 3 Integer, 4 Long, 5 Float, 6 Double, 7 Boolean,
     * 8 byte[], 9 Short, 10 Byte; readValue uses the same numbers. Example: put("count", 5) gives
     * type 3, data 5, read back as Integer 5. For null or any other type only key is set.
     */
    public static ContentValues toContentValues(String key, Object result){
        ContentValues values = new ContentValues();
        values.put("key", key);
        if (result instanceof String) {
            values.put("type", 0);
            values.put("data", ((String) result));
        } else if (result instanceof JSONObject) {
            values.put("type", 1);
            // JSON is stored as its text and parsed again on read.
            values.put("data", result.toString());
        } else if (result instanceof JSONArray) {
            values.put("type", 2);
            values.put("data", result.toString());
        } else if (result instanceof Integer) {
            values.put("type", 3);
            values.put("data", ((Integer) result));
        } else if (result instanceof Long) {
            values.put("type", 4);
            values.put("data", ((Long) result));
        } else if (result instanceof Float) {
            values.put("type", 5);
            values.put("data", ((Float) result));
        } else if (result instanceof Double) {
            values.put("type", 6);
            values.put("data", ((Double) result));
        } else if (result instanceof Boolean) {
            values.put("type", 7);
            // ContentValues stores a Boolean as 1 or 0, which readValue turns back with getInt !=
            // 0.
            values.put("data", ((Boolean) result));
        } else if (result instanceof byte[]) {
            values.put("type", 8);
            values.put("data", ((byte[]) result));
        } else if (result instanceof Short) {
            values.put("type", 9);
            values.put("data", ((Short) result));
        } else if (result instanceof Byte) {
            values.put("type", 10);
            // Read back through getShort and narrowed to byte.
            values.put("data", ((Byte) result));
        }
        return values;
    }

    /**
     * Reads the current row, moving to the first row only when the cursor has not been moved yet;
     * an empty cursor or an unknown type code gives null.
     */
    public static Object readValue(Cursor cursor) {
        int type;
        if (cursor.getPosition() == -1) {
            // Cursor在初始位置，需要在内部移动
            if (!cursor.moveToFirst()) {
                return null;
            }
        }

        type = cursor.getInt(cursor.getColumnIndex("type"));
        int column = cursor.getColumnIndex("data");
        Object result = null;
        switch (type) {
            case 0:  // string
                result = cursor.getString(column);
                break;
            case 1:  // json object
                String json = cursor.getString(column);
                if (json != null) {
                    try {
                        // Invalid JSON leaves result null, so the DAO returns the caller's
                        // default.
                        result = new JSONObject(json);
                    } catch (JSONException e) {
                        // 解析失败时返回null
                    }
                }
                break;
            case 2:  // json array
                json = cursor.getString(column);
                if (json != null) {
                    try {
                        result = new JSONArray(json);
                    } catch (JSONException e) {
                        // 解析失败时返回null
                    }
                }
                break;
            case 3:  // int
                result = cursor.getInt(column);
                break;
            case 4:  // long
                result = cursor.getLong(column);
                break;
            case 5:  // float
                result = cursor.getFloat(column);
                break;
            case 6:  // double
                result = cursor.getDouble(column);
                break;
            case 7:  // boolean
                result = cursor.getInt(column) != 0;
                break;
            case 8:  // bytes
                result = cursor.getBlob(column);
                break;
            case 9:  // short
                result = cursor.getShort(column);
                break;
            case 10: // byte
                // Narrowing keeps the low 8 bits, matching the Byte that was written.
                result = (byte) cursor.getShort(column);
                break;
        }
        return result;
    }

}
