package debug;

import storage.SwanPrefs;

/** Developer switch (setting {@link SwanPrefs#KEY_DEBUG}): turns lite-view prefetch on for any app. */
public class DebugSwitch {

    public static boolean isEnabled() {
        return SwanPrefs.get().getBoolean(SwanPrefs.KEY_DEBUG, false);
    }
}
