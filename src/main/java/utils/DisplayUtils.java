package utils;

import util.UiUtils;

/**
 * Placeholder so the landscape view compiles alone: this class belongs to issue 6, whose version replaces it.
 */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int getStatusBarHeight() {
        return UiUtils.getStatusBarHeight();
    }
}
