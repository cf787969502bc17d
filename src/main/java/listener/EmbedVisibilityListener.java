package listener;

/**
 * Told when the embedded app shows or hides.
 */
public interface EmbedVisibilityListener {
    void onVisibilityChanged(boolean visible, boolean bindRuntime);
}
