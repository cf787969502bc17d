package swanapp;

import com.baidu.swan.pms.model.PMSAppInfo;

import launch.LaunchInfo;

/**
 * The running app, built from its launch info. With no app running its id is empty.
 */
public class SwanApp {
    private final LaunchInfo launchInfo;

    public SwanApp(LaunchInfo launchInfo) {
        this.launchInfo = launchInfo;
    }

    public String getAppId() {
        return launchInfo.getAppId();
    }

    public String getName() {
        return launchInfo.getAppName();
    }

    public String getVersion() {
        return launchInfo.getAppVersion();
    }

    public LaunchInfo getLaunchInfo() {
        return launchInfo;
    }

    /**
     * The package-manager side of the app; it gives {@link #getAppInfo()}.
     */
    public SwanApp getPmsInfo() {
        return this;
    }

    public PMSAppInfo getAppInfo() {
        return new PMSAppInfo(getAppId(), getVersion());
    }
}
