/*
 * Database task that writes one value: run receives the key submitted by ExtraDataBase.put and
 * stores the value captured at construction through the DAO, returning null as there is no result.
 */
package app.store.db;

import database.BaseDao;
import database.DbTaskFactory;

public class PutOperation extends DbTaskFactory.DaoTask {

    public final Object value;

    public PutOperation(ExtraDataBase db, Object value) {
        this.value = value;
    }

    @Override
    public Object run(Object data, BaseDao dao) {
        String key = (String) data;
        ((ExtraDataStore) dao).put(key, value);
        return null;
    }

}
