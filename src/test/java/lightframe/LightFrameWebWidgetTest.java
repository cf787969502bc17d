/*
 * Tests for the light-frame web widget, started in @Before from a fresh launch whose page path
 * carries a "?x=1" query. request() builds a new client for each call and feeds it a request whose
 * only content is the URL. The tests check which lite page loads, which requests are intercepted
 * or overridden, and how paint times from the web view and from front-end actions fill the startup
 * flow log.
 */
package lightframe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.webkit.sdk.WebResourceRequest;
import com.baidu.webkit.sdk.WebResourceResponse;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import core.CoreManager;
import frame.SwanAppActivity;
import stats.FlowManager;
import storage.FileManager;
import testsupport.TestHost;
import util.UrlUtils;

@RunWith(RobolectricTestRunner.class)
public class LightFrameWebWidgetTest {
    private LightFrameWebWidget widget;
    private BdSailorWebView view;

    @Before
    public void start() throws Exception {
        // Cleared before launch so the startup flow checked later comes only from this launch.
        FlowManager.clear();
        TestHost.installSampleApp(TestHost.APP_ID);
        SwanAppActivity activity = TestHost.start(TestHost.launchIntent(TestHost.APP_ID, TestHost.PAGE_PATH + "?x=1"));
        widget = activity.getPage().getWidget();
        view = widget.webView;
    }

    private static WebResourceResponse request(LightFrameWebWidget widget, String url) {
        // The lambda stands in for the request interface, supplying only the URL; the web view
        // argument is null.
        WebResourceRequest request = () -> Uri.parse(url);
        return widget.new LightFrameWebViewClient().shouldInterceptRequest(null, request);
    }

    private String liteUrl() {
        // The lite page lives in the installed app's version directory and is addressed as a file
        // URL.
        File dir = FileManager.AppDirs.getAppDir(TestHost.APP_ID, TestHost.VERSION);
        return UrlUtils.toFileUrl(new File(dir, "pages/index/index.lite.html").getPath());
    }

    @Test
    public void startLoadsTheLitePageOfTheInstalledApp() {
        // The launch query does not appear in the loaded URL.
        assertEquals(liteUrl(), view.getUrl());
        assertTrue(widget.isCurrentUrlLoaded());

        // A missing page and a path climbing out with "../" both return false and leave the loaded
        // URL unchanged.
        assertFalse(widget.loadPageJs(TestHost.APP_ID, "pages/none", null));
        assertFalse(widget.loadPageJs(TestHost.APP_ID, "../../../x", null));
        assertEquals(liteUrl(), view.getUrl());
    }

    @Test
    public void frameJsRequestIsServedFromTheCoreFile() throws Exception {
        // The frame script is requested beside the lite page, but its bytes come from the core's
        // copy, matching the stub file.
        String frameUrl = liteUrl().replace("index.lite.html", "swan-light-frame.js");
        WebResourceResponse response = request(widget, frameUrl);
        assertEquals("text/javascript", response.getMimeType());
        try (java.io.InputStream in = response.getData()) {
            assertArrayEquals(Files.readAllBytes(new File("stubs/swancore/swan-light-frame.js").toPath()), in.readAllBytes());
        }
        // The lite page itself is not intercepted, and once the core file is deleted the frame
        // script is not served either.
        assertNull(request(widget, liteUrl()));
        assertTrue(new File(CoreManager.getInstance().getLightFrameJsPath()).delete());
        assertNull(request(widget, frameUrl));

        LightFrameWebWidget.LightFrameWebViewClient client = widget.new LightFrameWebViewClient();
        // http and swanapp URLs load normally, while tel: is taken over by the client.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://example.com/a"));
        assertFalse(client.shouldOverrideUrlLoading(view, "swanapp://v1/swan/launch?params={}"));
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:10086"));
    }

    @Test
    public void paintsFillTheStartupFlowAndThePageGetsRuntimeReady() {
        List<String> scripts = view.getEvaluatedScripts();
        assertTrue(scripts.stream().anyMatch(s -> s.contains("\"runtimeReady\"")));
        assertTrue(widget.isPageFinished());
        assertEquals("0", widget.paintTiming.fmpType);

        List<ShadowLog.LogItem> flows = ShadowLog.getLogsForTag("Flow");
        // Exactly one Flow entry is logged: the completed startup flow with its marks and FMP type
        // "0".
        assertEquals(1, flows.size());
        String flow = flows.get(0).msg;
        assertTrue(flow, flow.startsWith("startup value=arrive_success"));
        for (String part : new String[] {"fmp_type=0", "na_lite_load_url_start", "na_first_paint", "na_lite_finish",
                "na_first_meaningful_paint@" + widget.paintTiming.fmpTime, "complete=true"}) {
            assertTrue(part, flow.contains(part));
        }
    }

    @Test
    public void frontEndActionsRecordTheEarliestFmp() throws Exception {
        // A second startup flow is opened so its completion log lands at index 1.
        FlowManager.obtainFlow("startup");
        widget.paintTiming.fmpTime = 0;
        // The fe_lite_fmp action at 300 sets the FMP to 300 with type "4"; the action without a
        // timestamp is ignored.
        widget.recordFmpFromActions(new JSONArray("[{actionId:'fe_lite_fmp',timestamp:300},{actionId:'other'}]"));
        assertEquals(300, widget.paintTiming.fmpTime);
        assertEquals("4", widget.paintTiming.fmpType);
        assertTrue(ShadowLog.getLogsForTag("Flow").get(1).msg.contains("na_first_meaningful_paint@300"));

        // An fe_lite_fcp action at 200 sets the FCP, switches the type to "5" and moves the FMP to
        // 200. The later 250 from recordFmp is then dropped, because the earliest time is kept.
        widget.recordFmpFromActions(new JSONArray("[{actionId:'fe_lite_fcp',timestamp:200}]"));
        assertEquals(200, widget.paintTiming.fcpTime);
        assertEquals("5", widget.paintTiming.fmpType);
        widget.recordFmp("4", 250);
        assertEquals(200, widget.paintTiming.fmpTime);
        assertEquals("5", widget.paintTiming.fmpType);
    }

    @Test
    public void firstScreenPaintSetsTypeZeroOnceAndOnlyForLightPages() {
        LightFrameWebWidget.PaintTimingClient client = widget.new PaintTimingClient();
        widget.paintTiming.fmpTime = 5;
        widget.paintTiming.fmpType = "2";
        // A first-screen paint on a non-lite URL leaves the type untouched.
        client.onFirstScreenPaintFinishedExt(view, "https://example.com/");
        assertEquals("2", widget.paintTiming.fmpType);

        client.onFirstScreenPaintFinishedExt(view, liteUrl());
        assertEquals("0", widget.paintTiming.fmpType);
        // After the lite page's first paint, a repeat paint keeps the FMP time set in between.
        widget.paintTiming.fmpTime = 7;
        client.onFirstScreenPaintFinishedExt(view, liteUrl());
        assertEquals(7, widget.paintTiming.fmpTime);
    }
}
