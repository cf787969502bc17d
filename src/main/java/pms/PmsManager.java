package pms;

import com.baidu.swan.pms.model.PMSAppInfo;

import storage.FileManager;

/** Package manager: an app version is installed when its package directory exists. */
public class PmsManager {
    private static final PmsManager INSTANCE = new PmsManager();

    public static PmsManager getInstance() {
        return INSTANCE;
    }

    public boolean isAppInstalled(PMSAppInfo info) {
        return FileManager.AppDirs.getAppDir(info.appId, info.version).isDirectory();
    }
}
