package resources;

import app.resources.R;

/**
 * Layout resource ids, from {@link R}.
 */
public final class Layouts {
    public static final int landscapeDeviceForeground = R.layout.landscape_device_foreground;
}
