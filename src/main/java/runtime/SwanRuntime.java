package runtime;

import android.content.Context;

import host.HostConfig;
import ph.SwanAppEnv;
import storage.SwanPrefs;

/**
 * Host and runtime statics: the host config, the landscape device config and the app context.
 */
public final class SwanRuntime {
    private static final LandscapeDeviceConfig LANDSCAPE_DEVICE_CONFIG = new LandscapeDeviceConfig();

    public static HostConfig getHostConfig() {
        return HostConfig.get();
    }

    public static LandscapeDeviceConfig getLandscapeDeviceConfig() {
        return LANDSCAPE_DEVICE_CONFIG;
    }

    public static Context getAppContext() {
        return SwanAppEnv.getApplication();
    }

    /**
     * Whether the landscape device view is on, from the settings.
     */
    public static final class LandscapeDeviceConfig {
        public boolean isEnabled() {
            return SwanPrefs.get().getBoolean(SwanPrefs.KEY_LANDSCAPE_ENABLED, false);
        }
    }
}
