/*
 * Process-wide holder of the running app object. It starts as an app built from an empty
 * LaunchInfo, and setApp replaces it.
 */
package swanapp;

import android.app.Activity;

import launch.LaunchInfo;
import lifecycle.ActivityTracker;

/**
 * Holds the one running app object.
 */
public final class SwanAppManager {
    private static final SwanAppManager INSTANCE = new SwanAppManager();
    private SwanApp app = new SwanApp(new LaunchInfo());

    public static SwanAppManager get() {
        return INSTANCE;
    }

    public SwanApp getApp() {
        return app;
    }

    public void setApp(SwanApp app) {
        this.app = app;
    }

    public String getAppId() {
        return app.getAppId();
    }

    /**
     * The top Activity comes from ActivityTracker, not from the app object held here.
     */
    public Activity getActivity() {
        return ActivityTracker.getInstance().getTopActivity();
    }
}
