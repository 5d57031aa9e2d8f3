/*
 * A wrapper around the application context that places database files in a chosen directory,
 * creating the directory if needed; an empty dir leaves every call to the normal context.
 */
package database;

import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.resources.ApplicationHolder;

import java.io.File;

public class DbPathContext extends ContextWrapper {
    public String dir;
    public DbPathContext(String dir){
        super(ApplicationHolder.getInstance().application);
        this.dir = dir;
    }

    @Override
    public File getDatabasePath(String name) {
        // A null or empty dir uses the wrapped context's default database location.
        if(TextUtils.isEmpty(dir)) return super.getDatabasePath(name);
        if(!TextUtils.isEmpty(dir)) {
            File file = new File(dir);
            if(!file.exists()) {
                file.mkdirs();
            }
        }

        // Ensures one trailing separator and collapses doubled ones: "a//b" becomes "a/b/", then
        // "a/b/user.db".
        String s = dir.endsWith(File.separator) ? dir : dir.concat(File.separator);
        s = s.replaceAll(String.format("%s%s", File.separator,File.separator), File.separator);
        return new File(s.concat(name));
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        if(TextUtils.isEmpty(dir)) return super.openOrCreateDatabase(name, mode, factory);
        // mode is not passed on here, and errorHandler is not passed on below; the file is opened
        // by its full path.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        if(TextUtils.isEmpty(dir)) return super.openOrCreateDatabase(name, mode, factory, errorHandler);
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }
}
