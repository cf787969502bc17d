/*
 * Robolectric tests of the long screenshot: the bridge call and its permission dialog, the
 * stitched PNG's size and logo pixels, and the overlay shown during a capture. They also cover
 * segment and footer layout, saving to the gallery, the calls that fail early, and how the quality
 * setting maps to segments. Each test starts the sample app with web view content 2.5 screens
 * tall. Helpers pump the loopers until the page receives a callback script, and compute the bar
 * height that every segment after the first drops.
 */
package app.longshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;

import com.baidu.webkit.sdk.WebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import fi.SwanAppController;
import p9.CallResult;
import frame.SwanAppActivity;
import result.CaptureResult;
import storage.SwanPrefs;
import apihost.JsBridge;
import testsupport.TestHost;
import util.UiUtils;

@RunWith(RobolectricTestRunner.class)
public class CaptureLongScreenApiTest {
    private SwanAppActivity activity;
    private WebView webView;
    private CaptureLongScreenApi api;
    private JsBridge bridge;

    @Before
    public void start() throws Exception {
        TestHost.installSampleApp(TestHost.APP_ID);
        activity = TestHost.start(TestHost.launchIntent(TestHost.APP_ID, TestHost.PAGE_PATH));
        webView = activity.getPage().getWebView();
        // With content 2.5 web view heights tall, a default capture needs three segments: two full
        // screens and half of one.
        webView.setContentHeight(webView.getHeight() * 5 / 2);
        // Gets the bridge object the page calls into, registered on the web view under
        // JsBridge.NAME; api wraps the same bridge for direct calls.
        bridge = (JsBridge) webView.getJavascriptInterface(JsBridge.NAME);
        api = new CaptureLongScreenApi(bridge);
    }

    /** Runs the main looper until done holds; the clock goes on only while every looper waits. */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        // The loop fails after 3000 rounds, and each round sleeps at least 5 ms, so it waits at
        // least 15 s of real time.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 3000);
            // Runs everything already due on the main looper without moving the clock.
            ShadowLooper.idleMainLooper();
            // A real sleep gives the capture's worker thread time to run between rounds.
            Thread.sleep(5);
            if (ShadowLooper.getAllLoopers().stream().allMatch(l -> shadowOf(l).isIdle())) {
                // The clock moves 50 ms only when every looper is idle, so delayed posts fire
                // without skipping past work still pending on another thread.
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            }
        }
    }

    /** The result the page got on cb, waiting for it. */
    private JSONObject resultOf(String cb) throws Exception {
        // A result reaches the page as an evaluated script of the form cb(json); this waits for
        // the first one for this callback.
        runUntil(() -> webView.getEvaluatedScripts().stream().anyMatch(s -> s.startsWith(cb + "(")));
        String script = webView.getEvaluatedScripts().stream().filter(s -> s.startsWith(cb + "(")).findFirst().get();
        // Strips the leading "cb(" and the trailing ")"; for cb1({"errno":0}) it keeps
        // {"errno":0}.
        return new JSONObject(script.substring(cb.length() + 1, script.length() - 1));
    }

    /** What each segment but the first loses: the status bar and the page's bars above the web view. */
    private int bars() {
        // Example: with a 24 px status bar, an 800 px content view and a 700 px web view, bars is
        // 24 + 100 = 124.
        return UiUtils.getStatusBarHeight() + activity.getPage().getContentView().getHeight() - webView.getHeight();
    }

    /** The top child of the decor view, where the capture puts its overlay. */
    private View overlay() {
        android.view.ViewGroup decor = (android.view.ViewGroup) activity.getWindow().getDecorView();
        // The decor view's last child is drawn on top, which is where the overlay sits during a
        // capture.
        return decor.getChildAt(decor.getChildCount() - 1);
    }

    private static void answerDialog(int button) {
        // The first idle lets the dialog posted by the call show; the second runs whatever the
        // button click posts.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void captureLongScreenSendsTheStitchedPngPath() throws Exception {
        // errno 0 here is only the call's synchronous reply; the capture result arrives later
        // through cb1.
        assertEquals(0, new JSONObject(bridge.invoke("captureLongScreen", "{\"cb\":\"cb1\",\"logo\":\"images/logo.png\"}")).getInt("errno"));
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        // While capturing, an image overlay covers the window and the page view is hidden.
        assertTrue(overlay() instanceof android.widget.ImageView);
        assertEquals(View.INVISIBLE, activity.getPage().getPageView().getVisibility());
        // A second call made while the first is still running is accepted, but its callback ends
        // with 1004.
        assertEquals(0, new JSONObject(bridge.invoke("captureLongScreen", "{\"cb\":\"cb2\"}")).getInt("errno"));
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1004, resultOf("cb2").getInt("errno"));

        JSONObject result = resultOf("cb1");
        assertEquals(0, result.getInt("errno"));
        String path = result.getJSONObject("data").getString("tempFilePath");
        // tempFilePath is a path for the page; the app's file manager resolves it to a real file.
        File file = new File(SwanAppController.get().getFileManager().resolvePath(path));
        assertTrue(file.getName().matches("screenshot_\\d+\\.png"));
        Bitmap png = BitmapFactory.decodeFile(file.getPath());
        int w = webView.getWidth();
        int h = webView.getHeight();
        int bars = bars();
        assertEquals(w, png.getWidth());
        // three segments, each but the first losing the top bars, then footer and banner
        assertEquals(h * 5 / 2 - 2 * bars + UiUtils.dp2px(65) + UiUtils.dp2px(85), png.getHeight());
        // Reads the logo from the installed app's files so the pixel check compares against the
        // very image that was drawn.
        Bitmap logo = BitmapFactory.decodeFile(file.getParentFile().getParent() + "/../../files/swan/"
                + TestHost.APP_ID + "/" + TestHost.VERSION + "/images/logo.png");
        int expected = logo.getPixel(32, 32);
        // The logo is expected at an offset of 18 dp by 24 dp; pixel (32, 32) of the logo is
        // compared with the same spot in the PNG.
        int actual = png.getPixel(UiUtils.dp2px(18) + 32, UiUtils.dp2px(24) + 32);
        // Shifts 0, 8 and 16 compare the blue, green and red bytes, each within 12; alpha is not
        // checked.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(expected >> shift & 0xFF, actual >> shift & 0xFF, 12);
        }

        assertTrue(ShadowToast.shownToastCount() >= 2);
        // After 600 ms the overlay is gone and the page is shown again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(overlay() instanceof android.widget.ImageView);
        assertEquals(View.VISIBLE, activity.getPage().getPageView().getVisibility());
    }

    @Test
    public void aCaptureRightAfterAFailedOneGetsItsOwnOverlay() throws Exception {
        // A web view with zero height makes each capture fail with 1001.
        webView.getLayoutParams().height = 0;
        webView.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(0, webView.getHeight());
        for (String cb : new String[]{"f1", "f2"}) {
            bridge.invoke("captureLongScreen", "{\"cb\":\"" + cb + "\"}");
            answerDialog(DialogInterface.BUTTON_POSITIVE);
            assertEquals(1001, resultOf(cb).getInt("errno"));
        }
        // Right after the second failure an overlay is still on top; it goes only once the 600 ms
        // delay passes.
        assertTrue(overlay() instanceof android.widget.ImageView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(overlay() instanceof android.widget.ImageView);
    }

    @Test
    public void theLoopMeasuresOnTheMainThreadAndEndsItsWorker() throws Exception {
        List<Thread> measuredOn = new ArrayList<>();
        List<Object> outcome = new ArrayList<>();
        // An anonymous subclass records the thread of every measurePage call and keeps the normal
        // behaviour.
        LongScreenshot shot = new LongScreenshot(new LongScreenshot.Config(activity).setWebView(webView)
                .setMaxSegments(3).setCallback(new CaptureCallback() {
                    @Override
                    public void onFail(CallResult error) {
                        outcome.add(error);
                    }

                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        outcome.add(bitmap);
                    }
                })) {
            @Override
            public boolean measurePage(int pageIndex) {
                measuredOn.add(Thread.currentThread());
                return super.measurePage(pageIndex);
            }
        };
        shot.startCapture();
        runUntil(() -> !outcome.isEmpty());
        assertTrue(outcome.get(0) instanceof Bitmap);
        // The loop measures more than once, and every measurement ran on the main looper's thread.
        assertTrue(measuredOn.size() > 1);
        for (Thread thread : measuredOn) {
            assertEquals(Looper.getMainLooper().getThread(), thread);
        }
        // Once the capture has reported, the work handler's thread must end; the join waits up to
        // 5 s.
        Thread worker = shot.workHandler.getLooper().getThread();
        worker.join(5000);
        assertFalse(worker.isAlive());
    }

    @Test
    public void saveToAlbumCopiesTheFileIntoTheGallery() throws Exception {
        // Three bytes are enough here; the test checks that the same count reaches the gallery
        // stream.
        File file = new File(po.FileUtils.getTempDir(TestHost.APP_ID), "shot.png");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // Bytes written to this media Uri are collected in gallery so the copy can be counted.
        shadowOf(activity.getContentResolver()).registerOutputStream(
                android.net.Uri.parse("content://media/external/images/media/1"), gallery);
        List<CaptureResult> results = new ArrayList<>();
        LongScreenshot.saveToAlbum(file, results::add);
        // saveToAlbum first asks for write permission and does nothing further until the result
        // arrives.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Grant result 0 is PackageManager.PERMISSION_GRANTED; the request code must match the one
        // the save asked with.
        activity.onRequestPermissionsResult(7204, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        runUntil(() -> !results.isEmpty());
        assertEquals("{\"errno\":0,\"errmsg\":\"已保存至相册\"}", results.get(0).toString());
        assertEquals("已保存至相册", ShadowToast.getTextOfLatestToast());
        assertEquals(3, gallery.size());
    }

    @Test
    public void denialsAndBadPathsEndTheCalls() throws Exception {
        // A logo that does not exist and a banner path that climbs out with ".." are both refused
        // synchronously with 202, before any dialog.
        assertEquals(202, api.captureLongScreen("{\"cb\":\"d1\",\"logo\":\"images/none.png\"}").getCode());
        assertEquals(202, api.captureLongScreen("{\"cb\":\"d1\",\"banner\":\"../x.png\"}").getCode());
        api.captureLongScreen("{\"cb\":\"d2\"}");
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        // Denying the dialog ends the call with 10005 and clears the flag that marks a capture in
        // progress.
        assertEquals("{\"errno\":10005,\"errmsg\":\"system deny\"}", resultOf("d2").toString());
        assertFalse(CaptureLongScreenApi.capturing.get());

        List<CaptureResult> results = new ArrayList<>();
        LongScreenshot.saveToAlbum(new File("x.png"), results::add);
        // Result -1 is PERMISSION_DENIED; the error message then carries the permission name.
        activity.onRequestPermissionsResult(7204, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        assertEquals("{\"errno\":10005,\"errmsg\":\"" + Manifest.permission.WRITE_EXTERNAL_STORAGE + "\"}",
                results.get(0).toString());
    }

    @Test
    public void qualityLevelSetsTheMaxSegments() {
        String[] levels = {"1", "2", "3", "", "9"};
        // Quality "1", "2" and "3" give 3, 5 and 8 segments; an empty or unknown level falls back
        // to 3.
        int[] segments = {3, 5, 8, 3, 3};
        for (int i = 0; i < levels.length; i++) {
            SwanPrefs.get().putString(SwanPrefs.KEY_QUALITY, levels[i]).apply();
            assertEquals(segments[i], api.getQuality());
        }
    }

    /** A capture of the page with this content height, measured. */
    private LongScreenshot measured(int contentHeight) {
        webView.setContentHeight(contentHeight);
        webView.requestLayout();
        LongScreenshot shot = new LongScreenshot(new LongScreenshot.Config(activity).setWebView(webView).setMaxSegments(3));
        // Quitting the work looper stops any background steps, so measurePage(0) runs only as
        // called here.
        shot.workHandler.getLooper().quit();
        assertTrue(shot.measurePage(0));
        return shot;
    }

    /** pageCount, pageHeight, segmentCount, footerOnTop and the stitched height of full frames. */
    private String segments(int contentHeight) {
        LongScreenshot shot = measured(contentHeight);
        List<Bitmap> frames = new ArrayList<>();
        // Each fake frame is full web view size, so the stitched height depends only on how
        // segments are cropped.
        for (int i = 0; i < shot.segmentCount; i++) {
            frames.add(Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.RGB_565));
        }
        LongScreenshot.Config c = shot.config;
        return c.pageCount + " " + c.pageHeight + " " + shot.segmentCount + " " + c.footerOnTop + " "
                + shot.stitchSegmentList(frames).getHeight();
    }

    @Test
    public void segmentsCoverThePageUpToTheMax() {
        int h = webView.getHeight();
        int bars = bars();
        // At 2h the page splits into exactly two pages (pageHeight 0), two segments, and a
        // stitched height of 2h - bars.
        assertEquals("2 0 2 false " + (2 * h - bars), segments(2 * h));
        // At 2.5h there are 3 pages with a last page of h/2; the stitched height is 2.5h - 2 *
        // bars.
        assertEquals("3 " + h / 2 + " 3 false " + (h * 5 / 2 - 2 * bars), segments(h * 5 / 2));
        // At 5h there are five pages but only three segments (the max), so footerOnTop becomes
        // true; the expected stitched height is 3h - 3 * bars.
        assertEquals("5 0 3 true " + (3 * h - 3 * bars), segments(5 * h));
    }

    @Test
    public void footerFadesOverACutShortPageOrIsAppended() {
        LongScreenshot shot = measured(5 * webView.getHeight());
        int footer = UiUtils.dp2px(65);
        int banner = UiUtils.dp2px(85);
        // With the footer on top, only the banner adds height, and the footer is blended over the
        // bottom of the black frame.
        Bitmap over = shot.decorateImage(Bitmap.createBitmap(100, 1000, Bitmap.Config.RGB_565));
        assertEquals(1000 + banner, over.getHeight());
        int faded = over.getPixel(50, 1000 - footer) & 0xFF;
        // The blue byte just inside the footer's top must lie between 100 and 160, a half blend of
        // white over black.
        assertTrue("half white over black: " + faded, faded > 100 && faded < 160);
        LongScreenshot.Config.setFooterOnTop(shot.config, false);
        Bitmap appended = shot.decorateImage(Bitmap.createBitmap(100, 1000, Bitmap.Config.RGB_565));
        // Without footerOnTop, both the footer and the banner are appended below the frame; pixel
        // (1, 1001) falls inside the white footer.
        assertEquals(1000 + footer + banner, appended.getHeight());
        assertEquals(0xFFFFFFFF, appended.getPixel(1, 1001));
    }
}
