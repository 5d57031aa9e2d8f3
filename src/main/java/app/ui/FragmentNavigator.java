package app.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.HashMap;

/**
 * Shows fragments registered by key in one container of the activity.
 */
public class FragmentNavigator {

    public FragmentManager fragmentManager;
    public HashMap<String, Class> fragmentClasses = new HashMap<>();
    public final int containerId;

    public FragmentNavigator(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    /**
     * Replaces the container's fragment with a new instance of the one registered under key,
     * tagged with the key. An unknown key or a class that can't be created leaves it unchanged.
     */
    public void navigateTo(String key) {
        Fragment fragment;
        try {
            // An unregistered key makes get return null, and that NullPointerException is caught
            // here too. The class needs a public no-argument constructor.
            fragment = (Fragment) fragmentClasses.get(key).getConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Each call builds a fresh instance. Replace removes whatever fragment the container held.
        fragmentManager.beginTransaction().replace(containerId, fragment, key).commit();
    }
}
