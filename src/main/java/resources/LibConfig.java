/*
 * Debug switch copied from SwanBootstrap.enabled once, at class initialisation.
 */
package resources;

import app.resources.SwanBootstrap;

public final class LibConfig {
    public static final boolean DEBUG = SwanBootstrap.enabled;
}
