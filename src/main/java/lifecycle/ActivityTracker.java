package lifecycle;

import android.app.Activity;

/**
 * Tracks the top Activity; null when none is alive.
 */
public final class ActivityTracker {
    private static final ActivityTracker INSTANCE = new ActivityTracker();
    private Activity topActivity;

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public Activity getTopActivity() {
        return topActivity;
    }

    public void setTopActivity(Activity activity) {
        topActivity = activity;
    }

    /**
     * Forgets the activity if it is the top one.
     */
    public void remove(Activity activity) {
        if (topActivity == activity) {
            topActivity = null;
        }
    }
}
