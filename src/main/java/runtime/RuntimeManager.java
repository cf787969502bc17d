/*
 * Process-wide singleton holding a one-way flag: init() sets it and logs, and isEnabled() reads
 * it.
 */
package runtime;

import android.util.Log;

/**
 * Initialises the runtime once; isEnabled() tells whether that has happened.
 */
public final class RuntimeManager {
    private static final RuntimeManager INSTANCE = new RuntimeManager();
    private volatile boolean initialized;

    public static RuntimeManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return initialized;
    }

    /**
     * synchronized makes concurrent first calls log only once; volatile lets isEnabled() see the
     * flag without taking the lock.
     */
    public synchronized void init() {
        if (!initialized) {
            initialized = true;
            Log.i("RuntimeManager", "runtime initialized");
        }
    }
}
