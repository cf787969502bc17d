/*
 * Three color resource ids, each taken unchanged from the field of the same name in R.color.
 */
package resources;

import app.resources.R;

/**
 * Color resource ids, from {@link R}.
 */
public final class Colors {
    public static final int aiapps_scheme_white = R.color.aiapps_scheme_white;
    public static final int aiapps_universal_white = R.color.aiapps_universal_white;
    public static final int aiapps_hover_text_bg_color = R.color.aiapps_hover_text_bg_color;
}
