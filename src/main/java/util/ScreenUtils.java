package util;

/** Screen measures of the web widgets. */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** Top inset (px) of the screen: the status bar. */
    public static int getTopInset() {
        return UiUtils.getStatusBarHeight();
    }
}
