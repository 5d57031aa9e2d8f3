/*
 * Database task that reads one key: run receives the key submitted by ExtraDataBase.get and asks
 * the DAO for it, passing the default captured at construction. The DAO must implement
 * ExtraDataStore or the cast fails.
 */
package app.store.db;

import database.BaseDao;
import database.DbTaskFactory;

public class GetOperation extends DbTaskFactory.DaoTask {

    public final Object defaultValue;

    public GetOperation(ExtraDataBase db, Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object run(Object data, BaseDao dao) {
        String key = (String) data;
        return ((ExtraDataStore) dao).get(key, defaultValue);
    }

}
