package resources;

import app.resources.R;

/**
 * String resource ids, from {@link R}.
 */
public final class Strings {
    public static final int dialogTitle = R.string.dialogTitle;
}
