package storage;

import java.io.File;

import ph.SwanAppEnv;

/**
 * Where the app packages live on disk.
 */
public class FileManager {
    /**
     * Package directories: &lt;files&gt;/swan/&lt;appId&gt;/&lt;version&gt;.
     */
    public static class AppDirs {
        public static File getAppDir(String appId, String version) {
            return new File(SwanAppEnv.getApplication().getFilesDir(), "swan/" + appId + "/" + version);
        }
    }
}
