package runtime;

import android.content.Context;

import ph.SwanAppEnv;

/**
 * Gives the application context held by {@link SwanAppEnv}.
 */
public final class RuntimeContext {
    public static Context get() {
        return SwanAppEnv.getApplication();
    }
}
