/*
 * Contract that GetOperation and PutOperation cast each DAO to; both implementations return
 * defaultValue when the key is absent.
 */
package app.store.db;

public interface ExtraDataStore {

    Object get(String key, Object defaultValue);

    void put(String key, Object object);

}
