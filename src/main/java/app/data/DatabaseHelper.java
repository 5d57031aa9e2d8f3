package app.data;

import app.store.AppStore;

/**
 * Opens the app's data for a screen: the saved user and session are read from the app store, so
 * the screen sees the current user's ids.
 */
public class DatabaseHelper {

    public static DatabaseHelper instance = new DatabaseHelper();

    public void open() {
        // Each call reloads the saved session from the store.
        AppStore.instance.loadSession();
    }
}
