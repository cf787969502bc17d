package host;

import app.resources.R;
import storage.SwanPrefs;

/**
 * The host's config. URLs come from the settings; the opened-app count is the open frames.
 */
public final class HostConfig {
    private static final HostConfig INSTANCE = new HostConfig();

    public static HostConfig get() {
        return INSTANCE;
    }

    public String getLandscapeDeviceDataUrl() {
        return SwanPrefs.get().getString(SwanPrefs.KEY_DEVICE_DATA_URL, "");
    }

    public String getReportUrl() {
        return SwanPrefs.get().getString(SwanPrefs.KEY_REPORT_URL, "");
    }

    public int getOpenedAppCount() {
        return FrameManager.getInstance().getFrameCount();
    }

    public int getWebViewThemeId() {
        return R.style.SwanWebViewTheme;
    }
}
