/*
 * Tests ExtraDataBase over AppDataStore as a key-value store. It checks that values of each type
 * survive a simulated restart, that an overwritten key reads the newer value, that a missing key
 * gives the default, and that a database path which cannot be opened does not block a reader.
 * restart closes the helper of every DAO in DbTaskFactory.daoCache and clears the cache, so the
 * next store has to open the database anew. setUp also runs restart before each test.
 */
package app.store.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.resources.ApplicationHolder;

import database.BaseDao;
import database.DbTaskFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app-wide store as AppStore is built: ExtraDataBase over AppDataStore. AppStore itself joins
 * once its UserStore has the R.mipmap it names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDataStoreTest {

    @Before
    public void setUp() {
        // The store reaches the application through ApplicationHolder, so it is set before any
        // store is built.
        ApplicationHolder.getInstance().setApplication(RuntimeEnvironment.getApplication());
        restart();
    }

    /** What a restart of the app does to the store: its open databases are closed and forgotten. */
    private static void restart() {
        for (BaseDao dao : DbTaskFactory.daoCache.values()) {
            dao.helper.close();
        }
        DbTaskFactory.daoCache.clear();
    }

    private static ExtraDataBase<AppDataStore> newStore() {
        // The anonymous subclass only supplies the entity class that ExtraDataBase works with.
        return new ExtraDataBase<AppDataStore>() {
            @Override
            public Class<AppDataStore> getEntityClass() {
                return AppDataStore.class;
            }
        };
    }

    @Test
    public void eachTypeSurvivesARestart() throws Exception {
        ExtraDataBase<AppDataStore> store = newStore();
        store.put("s", "text");
        store.putBoolean("b", true);
        store.put("i", 7);
        // 1L << 40 is 1099511627776, which is past the int range, so reading it back checks that a
        // long is kept whole.
        store.put("l", 1L << 40);
        store.put("d", 2.5);
        store.put("o", new JSONObject().put("k", "v"));
        store.put("a", new JSONArray().put(1).put("x"));

        restart();
        ExtraDataBase<AppDataStore> fresh = newStore();
        assertEquals("text", fresh.get("s", ""));
        assertTrue(fresh.getBoolean("b", false));
        // Each read passes a default of the same type as the value that was stored.
        assertEquals(Integer.valueOf(7), fresh.get("i", 0));
        assertEquals(Long.valueOf(1L << 40), fresh.get("l", 0L));
        assertEquals(2.5, fresh.get("d", 0.0), 0);
        assertEquals("v", fresh.get("o", new JSONObject()).getString("k"));
        assertEquals("[1,\"x\"]", fresh.get("a", new JSONArray()).toString());
    }

    @Test
    public void anOverwrittenValueReadsBackAndAMissingKeyGivesTheDefault() {
        ExtraDataBase<AppDataStore> store = newStore();
        store.put("k", "one");
        // The same key first holds a string and then an int, and the int is what reads back.
        store.put("k", 3);
        assertEquals(Integer.valueOf(3), store.get("k", 0));
        assertEquals("none", store.get("absent", "none"));
    }

    @Test
    public void aDatabaseThatCannotBeOpenedAnswersNothingInsteadOfHanging() throws Exception {
        // A directory is created at the path of the database file "Yunquark.db". The mkdirs
        // assertion requires that nothing existed there before.
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("Yunquark.db").mkdirs());
        Thread reader = new Thread(() -> newStore().get("k", "none"));
        reader.start();
        // The read runs on its own thread and is given 5 seconds. A thread still alive after that
        // would mean the read is blocked.
        reader.join(5000);
        assertFalse(reader.isAlive());
    }
}
