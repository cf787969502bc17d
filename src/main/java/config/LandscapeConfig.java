package config;

import storage.SwanPrefs;

/** Landscape device settings, read from {@link SwanPrefs}. */
public final class LandscapeConfig {
    /** Cache lifetime used when the setting is absent: one hour. */
    private static final long DEFAULT_EXPIRE_SECONDS = 3600;
    private static final LandscapeConfig INSTANCE = new LandscapeConfig();

    private LandscapeConfig() {
    }

    public static LandscapeConfig get() {
        return INSTANCE;
    }

    /** How long the device-data cache stays valid, in seconds (setting KEY_LANDSCAPE_EXPIRE). */
    public long getExpireSeconds() {
        return SwanPrefs.get().getLong(SwanPrefs.KEY_LANDSCAPE_EXPIRE, DEFAULT_EXPIRE_SECONDS);
    }
}
