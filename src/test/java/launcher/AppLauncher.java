/*
 * Order matters here. Qualifiers are set before anything starts, the server runs before the
 * settings because the stored URLs come from server.url(), and the Activity starts only once
 * everything is installed and written. Afterwards the view tree is printed depth-first and drawn
 * into a bitmap the size of the decor view. apply() is chained only onto the last put.
 */
package launcher;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import frame.SwanAppActivity;
import launch.LaunchInfo;
import server.StubServer;
import storage.SwanPrefs;
import testsupport.TestHost;

/**
 * "Start the app": plays the host. Installs the sample app, starts the stub server, writes the
 * settings, starts the Activity, prints the view tree and writes a PNG of the screen.
 * Options (system properties): launcher.app, launcher.qualifiers (e.g. land), launcher.half
 * (mode "1"/"2"), launcher.landscape (true/false), launcher.debug (true/false), launcher.out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        // Applied before the Activity starts, so its resources resolve with these qualifiers, e.g.
        // "land".
        String qualifiers = System.getProperty("launcher.qualifiers", "");
        if (!qualifiers.isEmpty()) {
            RuntimeEnvironment.setQualifiers(qualifiers);
        }
        String appId = System.getProperty("launcher.app", TestHost.APP_ID);
        TestHost.installSampleApp(appId);
        StubServer server = new StubServer(new File("stubs/www"));
        // Requests to /device are answered from device_modules.json by its own handler.
        server.handle("/device", new server.DeviceDataHandler(new File("stubs/www/device_modules.json")));
        SwanPrefs prefs = SwanPrefs.get();
        prefs.putString(SwanPrefs.KEY_DEVICE_DATA_URL, server.url("/device"));
        prefs.putString(SwanPrefs.KEY_REPORT_URL, server.url("/report.html"));
        prefs.putBoolean(SwanPrefs.KEY_LANDSCAPE_ENABLED, Boolean.parseBoolean(System.getProperty("launcher.landscape", "true")));
        prefs.putBoolean(SwanPrefs.KEY_DEBUG, Boolean.parseBoolean(System.getProperty("launcher.debug", "true"))).apply();

        String pageUrl = TestHost.PAGE_PATH + "?url=" + java.net.URLEncoder.encode(server.url("/feed.json"), "UTF-8") + "&xst=abc";
        Intent intent = TestHost.launchIntent(appId, pageUrl)
                .putExtra(LaunchInfo.EXTRA_HALF_MODE, System.getProperty("launcher.half", "2"));
        SwanAppActivity activity = TestHost.start(intent);
        // The real-time sleep gives other threads time, and the main looper's fake clock then
        // advances by a second.
        Thread.sleep(500);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        View decor = activity.getWindow().getDecorView();
        print(decor, "");
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("launcher.out", "target/screenshot.png"));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        server.stop();
    }

    private static void print(View view, String indent) {
        // Ids of 0 or below, including View.NO_ID, print no name. A line looks like
        // "android.widget.TextView #name [0,0 100x40] invisible "Hi"".
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // VISIBLE prints nothing, GONE prints " gone" and any other value prints " invisible".
        String shown = view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " gone" : " invisible";
        System.out.println(indent + view.getClass().getName() + id + " [" + view.getLeft() + "," + view.getTop() + " "
                + view.getWidth() + "x" + view.getHeight() + "]" + shown + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level of depth adds two spaces of indent.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
