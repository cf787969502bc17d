package utils;

/**
 * UI-thread posting; see {@link util.ThreadUtils}.
 */
public final class ThreadUtils {
    public static void runOnUiThread(Runnable runnable) {
        util.ThreadUtils.runOnUiThread(runnable);
    }
}
