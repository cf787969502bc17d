/*
 * A single shared instance gives the top Activity, taken from the Activity tracker, and the
 * running app's id, taken from the app manager.
 */
package bn;

import android.app.Activity;

import lifecycle.ActivityTracker;
import swanapp.SwanAppManager;

/**
 * Current runtime: top Activity and current app id.
 */
public final class SwanRuntime {
    private static final SwanRuntime INSTANCE = new SwanRuntime();

    public static SwanRuntime getInstance() {
        return INSTANCE;
    }

    public Activity getTopActivity() {
        return ActivityTracker.getInstance().getTopActivity();
    }

    public String getAppId() {
        return SwanAppManager.get().getAppId();
    }
}
