package util;

import android.net.Uri;

import java.io.File;

/** URL helpers of the web widgets. */
public final class UrlUtils {
    private UrlUtils() {
    }

    /** The file URL of a local path. */
    public static String toFileUrl(String path) {
        return Uri.fromFile(new File(path)).toString();
    }
}
