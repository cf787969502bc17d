package ph;

import android.app.Application;

/**
 * The app environment. It holds the one application context that every other holder returns.
 */
public final class SwanAppEnv {
    private static Application application;

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public static BitmapLoader getBitmapLoader() {
        return new BitmapLoader();
    }

    public static BitmapDecoder getBitmapDecoder() {
        return new BitmapDecoder();
    }

    public static Settings getSettings() {
        return new Settings();
    }
}
