package display;

import android.content.res.Configuration;

import appcontext.AppContextHolder;

/**
 * Width the half screen is laid out for on wide displays (tablets, landscape).
 */
public final class DisplayAdapter {
    /** Smallest width (dp) from which a display counts as large. */
    private static final int LARGE_SCREEN_DP = 600;

    private DisplayAdapter() {
    }

    /**
     * The narrower side of the display, so a layout meant for a portrait phone fits a wide one.
     */
    public static int adjustWidth(int width, int height) {
        return Math.min(width, height);
    }

    /** True on large or landscape displays, where the full width would push the half screen off-screen. */
    public static boolean useAdjustedWidth() {
        Configuration config = AppContextHolder.get().getResources().getConfiguration();
        return config.smallestScreenWidthDp >= LARGE_SCREEN_DP
                || config.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
