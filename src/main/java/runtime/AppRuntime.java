package runtime;

import android.content.Context;

import ph.SwanAppEnv;
import swanapp.SwanApp;
import swanapp.SwanAppManager;

/**
 * Runtime of the running app: its context and the app object of {@link SwanAppManager}.
 */
public final class AppRuntime {
    private static final AppRuntime INSTANCE = new AppRuntime();

    public static AppRuntime getInstance() {
        return INSTANCE;
    }

    public static Context getAppContext() {
        return SwanAppEnv.getApplication();
    }

    public SwanApp getSwanApp() {
        return SwanAppManager.get().getApp();
    }
}
