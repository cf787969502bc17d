package resources;

import app.resources.R;

/**
 * Id resource ids, from {@link R}.
 */
public final class Ids {
    public static final int embed_view = R.id.embed_view;
    public static final int line_view = R.id.line_view;
    public static final int mask_view = R.id.mask_view;
}
