package database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens a database file through DbPathContext, so a non-empty path places it in that folder. The
 * tables are created and versioned by BaseDao.open(), so the helper's own hooks do nothing.
 */
public class DbHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper throws if version is below 1. A changed version still calls the empty
     * onUpgrade, and the change itself is left to BaseDao.open().
     */
    public DbHelper(String name, String path, SQLiteDatabase.CursorFactory factory, int version) {
        super(new DbPathContext(path), name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
