/*
 * Converts dp to pixels with the display density of the application's resources, or of the system
 * resources when no application is set. It also reports the status bar height, the top bar height
 * (status bar plus the action bar dimension) and the display size of a given or the top Activity.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Pair;

import app.resources.R;
import lifecycle.ActivityTracker;
import ph.SwanAppEnv;

/**
 * dp, status bar and display sizes.
 */
public final class UiUtils {
    /**
     * SwanAppEnv.getApplication() may be null, for example before the app is set up; then the
     * system resources still give a usable density.
     */
    private static Resources resources() {
        Context context = SwanAppEnv.getApplication();
        return context != null ? context.getResources() : Resources.getSystem();
    }

    /**
     * The result is unrounded: 24 dp at density 2.75 gives 66.0.
     */
    public static float dp2pxFloat(float dp) {
        return dp * resources().getDisplayMetrics().density;
    }

    /**
     * Math.round rounds halves up: 3 dp at density 1.5 gives 4.5, which becomes 5.
     */
    public static int dp2px(float dp) {
        return Math.round(dp2pxFloat(dp));
    }

    public static int getStatusBarHeight() {
        // System resources are used because the dimension belongs to the "android" package, not to
        // the app.
        Resources system = Resources.getSystem();
        int id = system.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimension is missing, so the fallback is 24 dp
        // converted with the app density.
        return id > 0 ? system.getDimensionPixelSize(id) : dp2px(24f);
    }

    /**
     * Status bar plus the action bar.
     */
    public static int getTopBarHeight() {
        // The status bar comes from the system resources and the action bar height from the app's
        // own dimension.
        return getStatusBarHeight() + resources().getDimensionPixelSize(R.dimen.aiapps_action_bar_height);
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static Pair<Integer, Integer> getDisplaySize(Activity activity) {
        // A null activity falls back to the app or system metrics, so the result is never null.
        DisplayMetrics metrics = (activity != null ? activity.getResources() : resources()).getDisplayMetrics();
        return new Pair<>(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Display size of the top Activity.
     */
    public static Pair<Integer, Integer> getDisplaySize() {
        // The top Activity may be null; the overload above handles that case.
        return getDisplaySize(ActivityTracker.getInstance().getTopActivity());
    }
}
