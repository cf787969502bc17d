package app;

import android.content.Context;

import ph.SwanAppEnv;

/**
 * Gives the application context held by {@link SwanAppEnv}.
 */
public final class AppContext {
    public static Context get() {
        return SwanAppEnv.getApplication();
    }
}
