package lightpage;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

import log.Logger;
import ph.SwanAppEnv;
import storage.FileManager;
import util.UrlUtils;

/**
 * Light pages: an app's page as a local file {@code <app dir>/<page>.lite.html}, which loads the
 * core's light-frame JS by the file name {@link #FRAME_JS_NAME}.
 */
public final class LightPageUtils {
    public static final String FRAME_JS_NAME = "swan-light-frame.js";
    private static final String LITE_SUFFIX = ".lite.html";

    private LightPageUtils() {
    }

    /** Whether the URL requests the light-frame JS. */
    public static boolean isFrameJsUrl(String url) {
        return !TextUtils.isEmpty(url) && FRAME_JS_NAME.equals(Uri.parse(url).getLastPathSegment());
    }

    /** The MIME type of a file by its name, or null. */
    public static String getMimeType(String path) {
        return URLConnection.guessContentTypeFromName(path);
    }

    /** The URL prefix of the light pages: the apps' root dir as a file URL. */
    public static String getPageUrlPrefix() {
        return UrlUtils.toFileUrl(new File(SwanAppEnv.getApplication().getFilesDir(), "swan").getPath()) + "/";
    }

    public static void recordRuntimeReadyTime(long time) {
        Logger.d("LightPage", "runtime ready at " + time);
    }

    /**
     * The lite page file of the route (else the page path; the query left out) in the installed
     * app, or null when there is none.
     */
    public static String getPagePath(String appId, String pagePath, String routePath, String version) {
        String page = TextUtils.isEmpty(routePath) ? pagePath : routePath;
        if (TextUtils.isEmpty(page)) {
            return null;
        }
        File dir = FileManager.AppDirs.getAppDir(appId, version);
        File file = new File(dir, page.split("\\?", 2)[0] + LITE_SUFFIX);
        try {
            boolean inside = file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
            return inside && file.isFile() ? file.getPath() : null;
        } catch (IOException e) {
            return null;
        }
    }
}
