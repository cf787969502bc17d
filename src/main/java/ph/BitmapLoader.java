package ph;

import java.io.File;

import storage.FileManager;
import swanapp.SwanApp;
import swanapp.SwanAppManager;
import utils.ThreadPool;
import vq.SimpleCallback;

/**
 * Finds the running app's default banner and logo (images/banner.png, images/logo.png in its
 * package) on the worker pool and hands each one that exists to its callback, banner first.
 */
public final class BitmapLoader {
    public void load(SimpleCallback<String> banner, SimpleCallback<String> logo) {
        SwanApp app = SwanAppManager.get().getApp();
        File dir = new File(FileManager.AppDirs.getAppDir(app.getAppId(), app.getVersion()), "images");
        ThreadPool.execute(() -> {
            deliver(new File(dir, "banner.png"), banner);
            deliver(new File(dir, "logo.png"), logo);
        }, "loadDefaultImages");
    }

    private static void deliver(File file, SimpleCallback<String> callback) {
        if (file.isFile()) {
            callback.onResult(file.getPath());
        }
    }
}
