package util;

import android.net.Uri;

import scheme.SchemeTemplates;

/** App helpers of the web widgets. */
public final class AppUtils {
    private AppUtils() {
    }

    /** The URL as a Uri when it is an app scheme URL, else null. */
    public static Uri parseScheme(String url) {
        Uri uri = Uri.parse(url);
        return SchemeTemplates.SCHEME.equals(uri.getScheme()) ? uri : null;
    }

    public static void runOnUiThread(Runnable runnable) {
        ThreadUtils.runOnUiThread(runnable);
    }
}
