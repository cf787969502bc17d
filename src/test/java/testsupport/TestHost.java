/*
 * Sets up the host side of the tests. installSampleApp first points SwanAppEnv at the Robolectric
 * application. It then copies stubs/sampleapp into the package dir for appId and VERSION, and
 * copies the core's light-frame JS to the path CoreManager reports. launchIntent builds the Intent
 * that SwanAppActivity is launched with. start creates the Activity and drains the main looper.
 * idleUntil keeps idling that looper, so main-thread work runs while other threads progress.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import core.CoreManager;
import frame.SwanAppActivity;
import launch.LaunchInfo;
import ph.SwanAppEnv;
import storage.FileManager;

/**
 * The host's part in tests: installs the sample app from stubs/, builds launch Intents and
 * starts the Activity.
 */
public final class TestHost {
    public static final String APP_ID = "swan_sample";
    public static final String VERSION = "1.0.0";
    public static final String PAGE_PATH = "pages/index/index";

    /**
     * Copies stubs/sampleapp into the app's package dir, and the core's light-frame JS to its place.
     */
    public static File installSampleApp(String appId) throws IOException {
        // This is set first, so the path lookups below run against the Robolectric application.
        SwanAppEnv.setApplication(RuntimeEnvironment.getApplication());
        File dir = FileManager.AppDirs.getAppDir(appId, VERSION);
        Path source = new File("stubs/sampleapp").toPath();
        try (Stream<Path> files = Files.walk(source)) {
            // Files.walk yields a directory before its contents, so each target directory exists
            // before files are copied into it.
            for (Path path : (Iterable<Path>) files::iterator) {
                // A file at stubs/sampleapp/a/b.js lands at dir/a/b.js.
                Path target = dir.toPath().resolve(source.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    // Existing files are replaced, so each test's setUp can install over an
                    // earlier copy.
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        File frameJs = new File(CoreManager.getInstance().getLightFrameJsPath());
        frameJs.getParentFile().mkdirs();
        // The source is the file in stubs/swancore with the same name as the path the core
        // expects.
        Files.copy(new File("stubs/swancore/" + frameJs.getName()).toPath(), frameJs.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return dir;
    }

    public static Intent launchIntent(String appId, String pageUrl) {
        return new Intent(RuntimeEnvironment.getApplication(), SwanAppActivity.class)
                .putExtra(LaunchInfo.EXTRA_APP_ID, appId)
                .putExtra(LaunchInfo.EXTRA_APP_NAME, "Sample App")
                .putExtra(LaunchInfo.EXTRA_APP_VERSION, VERSION)
                .putExtra(LaunchInfo.EXTRA_ICON_URL, "")
                .putExtra(LaunchInfo.EXTRA_MIN_APP_VERSION, "2.0.0")
                .putExtra(LaunchInfo.EXTRA_SHORT_DESC, "A sample app")
                .putExtra(LaunchInfo.EXTRA_PAGE_PATH, PAGE_PATH)
                .putExtra(LaunchInfo.EXTRA_PAGE_URL, pageUrl);
    }

    public static SwanAppActivity start(Intent intent) {
        // setup() takes the Activity through create, start and resume. The idle then runs whatever
        // was posted to the main looper, so that work is done on return.
        SwanAppActivity activity = Robolectric.buildActivity(SwanAppActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Runs the main looper until done holds, or fails after the timeout.
     */
    public static void idleUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        // The deadline uses wall-clock time. The 5 ms sleep gives background threads, such as the
        // HTTP server's, time to progress between idles.
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
