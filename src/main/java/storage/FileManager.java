package storage;

import java.io.File;

import ph.SwanAppEnv;
import po.FileUtils;
import swanapp.SwanApp;
import swanapp.SwanAppManager;

/**
 * Where the app packages live on disk.
 */
public class FileManager {
    /**
     * The native path of an app path: a temp scheme path (po.FileUtils) or a path relative to
     * the running app's package; null for paths leaving them.
     */
    public String resolvePath(String path) {
        if (path.contains("..")) {
            return null;
        }
        SwanApp app = SwanAppManager.get().getApp();
        if (path.startsWith(FileUtils.TMP_SCHEME)) {
            return new File(FileUtils.getTempDir(app.getAppId()), path.substring(FileUtils.TMP_SCHEME.length())).getPath();
        }
        return new File(AppDirs.getAppDir(app.getAppId(), app.getVersion()), path).getPath();
    }

    /**
     * Package directories: &lt;files&gt;/swan/&lt;appId&gt;/&lt;version&gt;.
     */
    public static class AppDirs {
        public static File getAppDir(String appId, String version) {
            return new File(SwanAppEnv.getApplication().getFilesDir(), "swan/" + appId + "/" + version);
        }
    }
}
