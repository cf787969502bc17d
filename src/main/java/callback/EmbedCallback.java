package callback;

import com.baidu.swan.api.models.SwanAppLifecycleEvent;

/**
 * Lifecycle callbacks of the embed view (see SwanAppEmbedView for the source of each).
 */
public interface EmbedCallback {
    /** The back key asked the embedded app to leave. */
    void onEmbedExit(SwanAppLifecycleEvent event);

    /** The frame of the embedded app was finished. */
    void onEmbedFinish(SwanAppLifecycleEvent event);

    /** The action bar's close button was tapped. */
    void onEmbedClose(SwanAppLifecycleEvent event);

    /** The hosting Activity resumed or paused. */
    void onEmbedVisibilityChanged(SwanAppLifecycleEvent event);

    /** The page's navigation-bar text style changed. */
    void onEmbedStyleChanged(SwanAppLifecycleEvent event);
}
