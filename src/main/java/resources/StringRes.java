package resources;

import app.resources.R;

/**
 * String resource ids, from {@link R}.
 */
public final class StringRes {
    public static final int longScreenshotFooter = R.string.longScreenshotFooter;
}
