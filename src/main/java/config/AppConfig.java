/*
 * Copies the bootstrap's enabled switch into a constant debug flag at class load.
 */
package config;

import app.resources.SwanBootstrap;

public final class AppConfig {
    public static final boolean DEBUG = SwanBootstrap.enabled;
}
