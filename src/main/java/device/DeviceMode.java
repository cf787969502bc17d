/*
 * Reads the orientation from the application's configuration on each call and maps it to one of
 * the two mode constants.
 */
package device;

import android.content.res.Configuration;

import ph.SwanAppEnv;

/** The device mode from the configuration's orientation: 2 = landscape, 1 = portrait. */
public final class DeviceMode {
    public static final int PORTRAIT = 1;
    public static final int LANDSCAPE = 2;

    private DeviceMode() {
    }

    public static int getMode() {
        int orientation = SwanAppEnv.getApplication().getResources().getConfiguration().orientation;
        // Any orientation other than landscape, including undefined, counts as portrait.
        return orientation == Configuration.ORIENTATION_LANDSCAPE ? LANDSCAPE : PORTRAIT;
    }
}
