package resources;

import app.resources.R;

/**
 * Drawable resource ids, from {@link R}.
 */
public final class Drawables {
    public static final int appIconPlaceholder = R.drawable.app_icon_placeholder;
}
