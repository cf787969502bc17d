package com.baidu.swan.api.models;

/**
 * Payload of an embed lifecycle callback.
 */
public class SwanAppLifecycleEvent {
    /** The embedded app is showing (Activity resumed). */
    public boolean visible;
    /** A running app is bound to the embed view. */
    public boolean bindRuntime;
    /** The page's navigation bar uses dark ("black") text. */
    public boolean isDarkFont;
}
