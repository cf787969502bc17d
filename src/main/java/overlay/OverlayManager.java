package overlay;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import lifecycle.ActivityTracker;

/**
 * Dismisses what floats over the half screen (the soft keyboard) when it is dragged or reshaped.
 */
public final class OverlayManager {
    private static final OverlayManager INSTANCE = new OverlayManager();

    public static OverlayManager getInstance() {
        return INSTANCE;
    }

    public void dismissAll() {
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
