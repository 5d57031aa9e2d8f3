/*
 * Base for table access objects. The constructor opens a writable SQLite database through
 * DbHelper. open() compares the version recorded in default SharedPreferences with getVersion() to
 * decide whether to create, upgrade or downgrade the table. awaitReady and release pair an
 * OwnerLock with this object's monitor so tasks take turns on the DAO.
 */
package database;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import app.resources.ApplicationHolder;
import app.net.task.OwnerLock;

import com.log.core.Logger;

public abstract class BaseDao {
    public SQLiteDatabase db;
    public OwnerLock lock = new OwnerLock();
    public DbHelper helper;

    public BaseDao() {
        // getDbName and getPath run from this constructor before subclass field initializers, so
        // they can't rely on subclass instance fields.
        helper = new DbHelper(getDbName(), getPath(), null, 1);
        db = helper.getWritableDatabase();
    }

    public abstract boolean isChanged();
    public abstract int getVersion();
    public abstract String getPath();
    public abstract String getDbName();
    abstract public String getTableName();

    public void open() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ApplicationHolder.getInstance().application);
        String key = String.format("path:%s,dbName:%s,tableName:%s", getPath(), getDbName(), getTableName());
        // -1 means no version has been recorded for this path, database and table.
        final int currentVersion = preferences.getInt(key, -1);
        final int targetVersion = getVersion();
        if(targetVersion <= 0) throw new IllegalStateException("table version int must greater than 0");
        if(currentVersion == -1) {
            Logger.instance.log("表格创建 " + key);
            onCreate(helper.getWritableDatabase());
        } else if(currentVersion < targetVersion) {
            Logger.instance.log("表格更新,"+key+",old = "+currentVersion+",new "+targetVersion);
            // Arguments go new then old: a stored 2 and a target 3 give onUpgrade(3, 2, db).
            onUpgrade(targetVersion, currentVersion, helper.getWritableDatabase());
        } else if(currentVersion > targetVersion) {
            Logger.instance.log("表格降级,"+key+",old = "+currentVersion+",new "+targetVersion);
            onDowngrade(targetVersion, currentVersion, helper.getWritableDatabase());
        }
        // Stored even when unchanged; if a callback throws, nothing is stored and the next open
        // runs it again.
        preferences.edit().putInt(key, targetVersion).apply();
    }

    abstract public void onCreate(SQLiteDatabase db);
    abstract public void onUpgrade(int newVersion, int oldVersion, SQLiteDatabase db);
    abstract public void onDowngrade(int newVersion, int oldVersion, SQLiteDatabase db);

    public synchronized boolean awaitReady() {
        boolean acquired = lock.tryAcquire();
        if(acquired) return true;
        try {
            // wait needs this monitor, which synchronized holds; it returns on release's notify,
            // and the lock is then tried once more.
            wait();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        acquired = lock.tryAcquire();
        return acquired || true;
    }

    public synchronized void release() {
        lock.release();
        notify();
    }
}
