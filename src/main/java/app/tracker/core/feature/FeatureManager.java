/*
 * A lazily created process-wide singleton whose only state is the initialized flag, which init
 * sets and nothing shown clears.
 */
package app.tracker.core.feature;

/**
 * Process-wide feature switchboard; initialised once at start.
 */
public class FeatureManager {
    public static FeatureManager instance;
    public boolean initialized;

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public synchronized static FeatureManager getInstance() {
        if (instance == null) {
            instance = new FeatureManager();
        }
        return instance;
    }

    public void init() {
        initialized = true;
    }
}
