package util;

/** Feature switches. */
public final class FeatureFlags {
    /** Build the widgets' web views on a background task. */
    public static boolean asyncWebViewInit;

    private FeatureFlags() {
    }
}
