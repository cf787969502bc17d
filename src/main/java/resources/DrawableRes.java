package resources;

import app.resources.R;

/**
 * Drawable resource ids, from {@link R}.
 */
public final class DrawableRes {
    public static final int defaultBanner = R.drawable.default_banner;
    public static final int defaultLogo = R.drawable.default_logo;
}
