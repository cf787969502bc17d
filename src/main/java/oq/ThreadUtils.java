/*
 * Posts runnables to the UI thread, either now or after a delay in milliseconds, by passing them
 * to util.ThreadUtils.
 */
package oq;

/**
 * UI-thread posting; see {@link util.ThreadUtils}.
 */
public final class ThreadUtils {
    public static void runOnUiThread(Runnable runnable) {
        util.ThreadUtils.runOnUiThread(runnable);
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        util.ThreadUtils.postOnUiThreadDelayed(runnable, delayMillis);
    }
}
