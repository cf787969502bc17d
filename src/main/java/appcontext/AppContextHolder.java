package appcontext;

import android.content.Context;

import ph.SwanAppEnv;

/**
 * Gives the application context held by {@link SwanAppEnv}.
 */
public final class AppContextHolder {
    public static Context get() {
        return SwanAppEnv.getApplication();
    }
}
