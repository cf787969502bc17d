package ph;

import storage.SwanPrefs;

/**
 * App settings read from SwanPrefs.
 */
public final class Settings {
    /**
     * The capture quality level "1", "2" or "3"; empty when unset.
     */
    public String getQualityLevel() {
        return SwanPrefs.get().getString(SwanPrefs.KEY_QUALITY, "");
    }
}
