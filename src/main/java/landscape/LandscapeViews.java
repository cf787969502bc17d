package landscape;

import android.app.Activity;
import android.view.ViewGroup;

import lifecycle.ActivityTracker;

public final class LandscapeViews {
    private LandscapeViews() {
    }

    /** The top activity's content view, which holds the landscape foreground view; null without one. */
    public static ViewGroup getContentView() {
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        return activity == null ? null : activity.findViewById(android.R.id.content);
    }
}
