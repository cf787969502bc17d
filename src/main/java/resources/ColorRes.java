package resources;

import app.resources.R;

/**
 * Color resource ids, from {@link R}.
 */
public final class ColorRes {
    public static final int bannerBackground = R.color.bannerBackground;
    public static final int footerText = R.color.footerText;
}
