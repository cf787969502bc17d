/*
 * Six dimension resource ids, each taken unchanged from the field of the same name in R.dimen;
 * these are ids, so a pixel size still has to be read through Resources.
 */
package resources;

import app.resources.R;

/**
 * Dimen resource ids, from {@link R}.
 */
public final class Dimens {
    public static final int appIconBottomMargin = R.dimen.appIconBottomMargin;
    public static final int appIconCornerRadius = R.dimen.appIconCornerRadius;
    public static final int headerHeight = R.dimen.headerHeight;
    public static final int dialogHeight = R.dimen.dialogHeight;
    public static final int dialogWidth = R.dimen.dialogWidth;
    public static final int aiapps_action_bar_height = R.dimen.aiapps_action_bar_height;
}
