package webconfig;

/** Web view configuration. */
public final class WebViewConfigs {
    private WebViewConfigs() {
    }

    /** Settings a widget gives its web view. */
    public static class Settings {
        /** The view shows a light-frame page. */
        public boolean lightFrameMode;
    }
}
