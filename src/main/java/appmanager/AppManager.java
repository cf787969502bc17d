package appmanager;

import swanapp.SwanApp;
import swanapp.SwanAppManager;

/**
 * Gives the running app held by {@link SwanAppManager}.
 */
public final class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public SwanApp getCurrentApp() {
        return SwanAppManager.get().getApp();
    }
}
