/*
 * Robolectric tests, run in landscape, of the device panel and its data. They cover fetching
 * device data from a stub server (query, headers, sign), how each kind of reply updates the cache
 * and sign, cache expiry, and the merged and cut app list. They also cover clicks in the icon
 * column, layout config, the empty state with its report dialog, refresh on app events, and
 * finding the foreground view. setUp points the preferences at a stub server that serves /device
 * from a JSON file and /answer from a queue the tests fill.
 */
package com.baidu.swan.apps.landscapedevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.webkit.sdk.WebView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.resources.R;
import event.AppEvent;
import frame.SwanAppActivity;
import history.HistoryDatabase;
import landscape.DeviceApp;
import landscape.DeviceData;
import landscape.LayoutConfig;
import server.DeviceDataHandler;
import server.StubServer;
import storage.SwanPrefs;
import testsupport.TestHost;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class LandscapeDeviceTest {
    /**
     * Preference key of the time the device data was stored; setting it to 0 makes the cache
     * stale.
     */
    private static final String TS = "landscape_device_data_timestamp";
    private StubServer server;
    /**
     * Each request to /answer takes the next body from here, so a test adds one body before each
     * request that reaches it.
     */
    private final ArrayDeque<String> answers = new ArrayDeque<>();

    @Before
    public void setUp() throws Exception {
        TestHost.installSampleApp(TestHost.APP_ID);
        server = new StubServer(new File("stubs/www"));
        server.handle("/device", new DeviceDataHandler(new File("stubs/www/device_modules.json")));
        server.handle("/answer", ex -> StubServer.respond(ex, 200, "application/json", answers.poll().getBytes()));
        prefs().putString(SwanPrefs.KEY_DEVICE_DATA_URL, server.url("/device"));
        prefs().putString(SwanPrefs.KEY_REPORT_URL, server.url("/report.html"));
        prefs().putBoolean(SwanPrefs.KEY_LANDSCAPE_ENABLED, true).apply();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static SwanPrefs prefs() {
        return SwanPrefs.get();
    }

    private static LandscapeDeviceForegroundView view(Activity activity) {
        // The panel is searched for under the Activity's content view.
        return LandscapeDeviceForegroundView.findInView(activity.findViewById(android.R.id.content));
    }

    private static SwanAppActivity start(String appId) throws Exception {
        SwanAppActivity activity = TestHost.start(TestHost.launchIntent(appId, TestHost.PAGE_PATH));
        // Waits up to 5000 ms until the panel has been added to the started Activity.
        TestHost.idleUntil(() -> view(activity) != null, 5000);
        return activity;
    }

    private static List<String> rowNames(RecyclerView list) throws Exception {
        TestHost.idleUntil(() -> list.getAdapter().getItemCount() > 0, 5000);
        // The list gets a fixed 200 by 1000 size so it creates and lays out its rows; only rows
        // that get laid out are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 200, 1000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.appItemName)).getText().toString());
        }
        return names;
    }

    private List<String> deviceRequests() {
        List<String> uris = new ArrayList<>();
        for (StubServer.Request request : server.getRequests()) {
            // Only device data requests are counted; the server also answers icon and report
            // paths.
            if (request.uri.startsWith("/device")) {
                uris.add(request.uri);
            }
        }
        return uris;
    }

    /** Calls requestDeviceData and waits for its callback; the result may be null. */
    private static DeviceData request() throws Exception {
        Object[] result = new Object[1];
        // A null result is stored as the string "null" so the wait still ends, and the method then
        // returns null.
        LandscapeDeviceDataManager.requestDeviceData(data -> result[0] = data == null ? "null" : data);
        TestHost.idleUntil(() -> result[0] != null, 5000);
        return result[0] instanceof DeviceData ? (DeviceData) result[0] : null;
    }

    @Test
    public void startRequestsDeviceDataThenSendsTheStoredSign() throws Exception {
        // The cookie is set for the stub server's URL; the request to it must carry that cookie.
        CookieManager.getInstance().setCookie(server.url("/"), "uid=42");
        start(TestHost.APP_ID);

        StubServer.Request first = server.getRequests().get(0);
        Uri uri = Uri.parse(deviceRequests().get(0));
        // The first request asks for module types 1 and 2 and carries no sign.
        assertEquals("1,2", uri.getQueryParameter("module_type"));
        assertNull(uri.getQueryParameter("sign"));
        assertTrue(first.headers.getFirst("User-Agent").contains("app.resources"));
        assertEquals("uid=42", first.headers.getFirst("Cookie"));
        String sign = LandscapeDeviceDataManager.getCachedSign();
        // The reply's sign is cached; this test expects 32 characters.
        assertEquals(32, sign.length());

        DeviceData kept = request();
        // The next request sends the cached sign back as a query parameter.
        assertEquals(sign, Uri.parse(deviceRequests().get(1)).getQueryParameter("sign"));
        assertEquals(2, kept.getApps().size());
        // The returned data holds two apps, and the cache holds three recommended apps.
        assertEquals(3, LandscapeDeviceDataManager.getCachedDeviceData().getRecommendApps().size());
    }

    @Test
    public void errnoBranchesAndFailure() throws Exception {
        prefs().putString(SwanPrefs.KEY_DEVICE_DATA_URL, server.url("/answer")).apply();
        String modules = "[{\"module_type\":1,\"apps\":[{\"app_id\":\"a\",\"app_name\":\"A\",\"app_icon\":\"i\"}]}]";
        // Seeds the cache with one module-1 app and sign s1; the timestamp of 0 below makes it
        // stale.
        LandscapeDeviceDataManager.storeDeviceData(new JSONArray(modules), "s1");
        prefs().putLong(TS, 0).apply();

        answers.add("{\"errno\":350100}");
        assertEquals("a", request().getApps().get(0).getAppId());
        // For errno 350100 the cached data is returned and the cache counts as valid again.
        assertTrue(LandscapeDeviceDataManager.isCacheValid());

        prefs().putLong(TS, 0).apply();
        answers.add("{\"errno\":500,\"data\":{\"sign\":\"s9\",\"modules\":[]}}");
        assertTrue(request().getApps().isEmpty());
        assertEquals("s1", LandscapeDeviceDataManager.getCachedSign());
        // For errno 500 the result has no apps, the sign stays s1 and the cache stays stale.
        assertFalse(LandscapeDeviceDataManager.isCacheValid());

        answers.add("not json");
        assertNull(request());
        // A reply that is not JSON gives a null result and leaves the cached app in place.
        assertEquals(1, LandscapeDeviceDataManager.getCachedDeviceData().getApps().size());

        answers.add("{\"errno\":0,\"data\":{\"sign\":\"s2\",\"modules\":[{\"module_type\":2,\"apps\":"
                + "[{\"app_id\":\"r\",\"app_name\":\"R\",\"app_icon\":\"i\"}]}]}}");
        DeviceData stored = request();
        assertEquals("r", stored.getRecommendApps().get(0).getAppId());
        // For errno 0 the data is stored: the module-2 app goes to the recommended apps, the app
        // list is empty and the sign becomes s2.
        assertTrue(stored.getApps().isEmpty());
        assertEquals("s2", LandscapeDeviceDataManager.getCachedSign());
    }

    @Test
    public void cacheExpiresAfterTheSettingsWholeSeconds() {
        // With no timestamp stored, the cache is never valid.
        assertFalse(LandscapeDeviceDataManager.isCacheValid());
        long now = System.currentTimeMillis();
        // Expiry is 60 s; data stored 60.5 s ago is still valid, which fits an age counted in
        // whole seconds (60 is not over 60).
        prefs().putLong(SwanPrefs.KEY_LANDSCAPE_EXPIRE, 60).putLong(TS, now - 60_500).apply();
        assertTrue(LandscapeDeviceDataManager.isCacheValid());
        // At 61 s old the age exceeds 60, so the cache is stale.
        prefs().putLong(TS, now - 61_000).apply();
        assertFalse(LandscapeDeviceDataManager.isCacheValid());
    }

    @Test
    public void appListHoldsCurrentAppValidHistoryAndRecommendedAppsOnce() throws Exception {
        HistoryDatabase.add("app_game", "Game", "icon", 1);
        HistoryDatabase.add("app_noicon", "No icon", "", 0);
        HistoryDatabase.add("app_maps", "Maps", server.url("/icon_b.png"), 0);
        LandscapeDeviceForegroundView view = view(start(TestHost.APP_ID));

        // Of the three history entries only Maps shows; the list is the current app, then Maps,
        // then Video.
        assertEquals(Arrays.asList("Sample App", "Maps", "Video"), rowNames(view.appList));
    }

    @Test
    public void mergeSkipsKnownAndRepeatedIdsAndTheListIsCutAt100() {
        List<DeviceApp> apps = new ArrayList<>();
        // 99 local apps with ids h0 to h98.
        for (int i = 0; i < 99; i++) {
            apps.add(new DeviceApp("h", "h" + i, "i", "s"));
        }
        List<DeviceApp> remote = new ArrayList<>();
        // Remote ids: h1 is already known, r1 appears twice, and r2 is new.
        for (String id : new String[] {"h1", "r1", "r1", "r2"}) {
            remote.add(new DeviceApp("r", id, "i", "s"));
        }
        LandscapeDeviceDataManager.mergeAppLists(apps, remote);
        // 99 + r1 + r2 = 101; h1 and the repeated r1 are skipped, and r2 lands at index 100.
        assertEquals(101, apps.size());
        assertEquals("r2", apps.get(100).getAppId());
        LandscapeDeviceDataManager.truncateList(apps, 100);
        assertEquals(100, apps.size());
        // Cutting to 100 keeps the first 100 entries: r1 at index 99 stays and r2 is dropped.
        assertEquals("r1", apps.get(99).getAppId());
    }

    @Test
    public void iconColumnOpensTheAppsSchemeAndFinishesTheFrame() throws Exception {
        start(TestHost.APP_ID);
        // After two apps have started, the second frame's icon column shows 3 icons.
        SwanAppActivity second = start("app_two");
        LandscapeDeviceForegroundView view = view(second);
        ViewGroup icons = view.findViewById(R.id.appListContainer);
        assertEquals(3, icons.getChildCount());
        assertEquals(View.VISIBLE, view.infoScrollView.getVisibility());

        icons.getChildAt(1).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Clicking the second icon starts an Activity whose data names app_news and resolves to
        // SwanAppActivity.
        assertTrue(opened.getDataString().contains("\"app_news\""));
        assertEquals(SwanAppActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(opened, 0).activityInfo.name);
        assertFalse(second.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The frame is not finished at once; it finishes only after the clock moves 1 s.
        assertTrue(second.isFinishing());

        LayoutConfig config = new LayoutConfig();
        config.totalWidth = 470;
        config.leftViewWidth = config.leftPanelWidth = 100;
        config.centerMargin = 10;
        view.applyLayoutConfig(config);
        assertEquals(View.GONE, view.rightContainer.getVisibility());
        assertEquals(100, view.leftContainer.getLayoutParams().width);
        // The centre width is 470 - 100 - 10 = 360, and the right container is hidden.
        assertEquals(360, view.centerPanel.getLayoutParams().width);
    }

    @Test
    public void withoutAppsTheDefaultStateShowsTheAppAndTheReportDialog() throws Exception {
        // A path the server does not serve leaves no apps, so the panel shows its empty state.
        prefs().putString(SwanPrefs.KEY_DEVICE_DATA_URL, server.url("/missing")).apply();
        LandscapeDeviceForegroundView view = view(start(TestHost.APP_ID));
        assertEquals(View.VISIBLE, view.emptyContainer.getVisibility());
        assertEquals("Sample App", ((TextView) view.findViewById(R.id.appName)).getText().toString());
        assertEquals("A sample app", ((TextView) view.findViewById(R.id.shortDesc)).getText().toString());

        view.findViewById(R.id.reportCenter).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The report button opens a dialog whose web view loads the report URL from the
        // preferences.
        assertEquals(server.url("/report.html"), findWebView(dialog.getWindow().getDecorView()).getUrl());

        prefs().putString(SwanPrefs.KEY_REPORT_URL, "").apply();
        view.showDefaultState();
        // With an empty report URL, the default state hides the app info container.
        assertEquals(View.GONE, view.findViewById(R.id.appInfoContainer).getVisibility());
    }

    /**
     * Depth-first search of the view tree for the first web view; returns null when there is none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void appEventsRefreshInLandscapeAndRequestExpiredDataInPortrait() throws Exception {
        // An ActivityController is used so the test can drive pause and resume.
        ActivityController<SwanAppActivity> controller = Robolectric.buildActivity(SwanAppActivity.class,
                TestHost.launchIntent(TestHost.APP_ID, TestHost.PAGE_PATH)).setup();
        TestHost.idleUntil(() -> view(controller.get()) != null, 5000);
        RecyclerView list = view(controller.get()).appList;
        assertEquals(3, rowNames(list).size());
        HistoryDatabase.add("app_new", "New", "icon", 0);
        controller.pause().resume();
        // Pausing and resuming picks up the new history entry, so the list grows to 4 rows.
        TestHost.idleUntil(() -> list.getAdapter().getItemCount() == 4, 5000);

        RuntimeEnvironment.setQualifiers("port");
        // Portrait, expiry -1 and the feature switched off: the resume event must send no request.
        prefs().putLong(SwanPrefs.KEY_LANDSCAPE_EXPIRE, -1).putBoolean(SwanPrefs.KEY_LANDSCAPE_ENABLED, false).apply();
        LandscapeDeviceDataManager.DeviceDataUpdateListener listener = new LandscapeDeviceDataManager.DeviceDataUpdateListener();
        listener.onResult(new AppEvent(AppEvent.RESUME));
        Thread.sleep(300);
        // The real 300 ms sleep gives any request time to arrive; only the request made at startup
        // is counted.
        assertEquals(1, deviceRequests().size());
        prefs().putBoolean(SwanPrefs.KEY_LANDSCAPE_ENABLED, true).apply();
        listener.onResult(new AppEvent(AppEvent.RESUME));
        // With the feature on again, the same event sends a second device data request.
        TestHost.idleUntil(() -> deviceRequests().size() == 2, 5000);
    }

    @Test
    public void findInViewNeedsTheDeviceContentDirectlyInsideTheForegroundView() {
        FrameLayout plain = new FrameLayout(RuntimeEnvironment.getApplication());
        assertNull(LandscapeDeviceForegroundView.findInView(plain));
        View.inflate(plain.getContext(), R.layout.landscape_device_foreground, plain);
        // The layout inflated straight into a plain frame is not found.
        assertNull(LandscapeDeviceForegroundView.findInView(plain));
        LandscapeDeviceForegroundView view = new LandscapeDeviceForegroundView(plain.getContext());
        FrameLayout content = new FrameLayout(plain.getContext());
        content.addView(view);
        // A foreground view placed directly inside the container is the one returned.
        assertSame(view, LandscapeDeviceForegroundView.findInView(content));
    }
}
