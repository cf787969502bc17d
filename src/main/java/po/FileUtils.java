package po;

import java.io.File;

import ph.SwanAppEnv;

/**
 * App temp files: a temp dir per app, whose files the app sees under the scheme path
 * {@link #TMP_SCHEME}&lt;name&gt; (storage.FileManager resolves it back).
 */
public final class FileUtils {
    public static final String TMP_SCHEME = "appfile://tmp/";

    private FileUtils() {
    }

    /**
     * &lt;cache&gt;/app_tmp/&lt;appId&gt;, created if missing.
     */
    public static String getTempDir(String appId) {
        File dir = new File(SwanAppEnv.getApplication().getCacheDir(), "app_tmp/" + appId);
        dir.mkdirs();
        return dir.getPath();
    }

    /**
     * The scheme path of a file in the app's temp dir, or null for a file elsewhere.
     */
    public static String getSchemePath(String path, String appId) {
        String dir = getTempDir(appId) + File.separator;
        return path != null && path.startsWith(dir) ? TMP_SCHEME + path.substring(dir.length()) : null;
    }
}
