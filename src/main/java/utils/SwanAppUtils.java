package utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import log.Logger;
import util.ThreadUtils;

public final class SwanAppUtils {
    private SwanAppUtils() {
    }

    public static void runOnUi(Runnable runnable) {
        ThreadUtils.runOnUiThread(runnable);
    }

    public static void postOnUiDelayed(Runnable runnable, long delayMillis) {
        ThreadUtils.postOnUiThreadDelayed(runnable, delayMillis);
    }

    /** The Uri of {@code url}, or null when it is empty. */
    public static Uri parseUri(String url) {
        return TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }

    /**
     * Returns the icon from the memory cache (null when absent). When it is absent, or when
     * {@code reload} is set, the icon is loaded and handed to the callback.
     */
    public static Bitmap getIconBitmap(String url, String tag, boolean reload, ImageLoader.Callback callback) {
        Bitmap cached = ImageLoader.getCache(parseUri(url), null);
        if (cached == null || reload) {
            Logger.d(tag, "load icon " + url);
            ImageLoader.load(url, callback);
        }
        return cached;
    }
}
