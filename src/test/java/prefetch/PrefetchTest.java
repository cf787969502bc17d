/*
 * Robolectric tests for the singleton LightFramePrefetchManager, run against a StubServer on
 * 127.0.0.1. Starting SwanAppActivity with a page URL whose query holds url and xst makes the
 * manager fetch that url with plat=hn and prefetch=lite added. It caches the response per app and
 * URL and maps the page query to that URL. JsBridge's getBackgroundFetchData gives an immediate
 * JSON reply, then later delivers the data to the page as an evaluated script "cb(json)". The
 * /slow.json handler blocks on gate, so tests can call while a request is in flight, and drop
 * makes that request fail.
 */
package prefetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import apihost.JsBridge;
import frame.SwanAppActivity;
import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import pagecontext.PageContext;
import pageinfo.SwanPage;
import server.StubServer;
import storage.SwanPrefs;
import testsupport.TestHost;

@RunWith(RobolectricTestRunner.class)
public class PrefetchTest {
    private static final String APP = TestHost.APP_ID;
    /**
     * The manager is shared by the whole process, so state carries from one test into the next
     * unless setUp clears it.
     */
    private final LightFramePrefetchManager manager = LightFramePrefetchManager.getInstance();
    /**
     * Every /slow.json handler waits on this latch until a test counts it down.
     */
    private final CountDownLatch gate = new CountDownLatch(1);
    /**
     * Volatile because the test thread sets it and the server's handler thread reads it.
     */
    private volatile boolean drop;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(new File("stubs/www"));
        // blocks until the gate opens, then answers a JSON array or drops the connection
        server.handle("/slow.json", ex -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            if (drop) {
                // The connection is closed without sending headers, so the client's request fails.
                ex.close();
            } else {
                StubServer.respond(ex, 200, "application/json", "[1,2]".getBytes());
            }
        });
        TestHost.installSampleApp(APP);
        // Prefetch only happens with this switch on; the second test turns it off to check that.
        SwanPrefs.get().putBoolean(SwanPrefs.KEY_DEBUG, true).apply();
        manager.clear();
    }

    @After
    public void tearDown() {
        // The gate is opened before stop so no handler stays blocked on it.
        gate.countDown();
        server.stop();
    }

    private String pageUrl(String path) {
        return TestHost.PAGE_PATH + "?url=" + Uri.encode(server.url(path)) + "&xst=abc";
    }

    private static String query(String pageUrl) {
        // Everything after the first '?'. The tests pass it as the bridge's name and as the key
        // for manager.getUrl.
        return pageUrl.substring(pageUrl.indexOf('?') + 1);
    }

    private String prefetchUrl(String path) {
        // The server URL with xst taken from the page query, plus plat=hn and prefetch=lite, as
        // appendPrefetchParams builds it for a URL with no query.
        return server.url(path) + "?xst=abc&plat=hn&prefetch=lite";
    }

    private SwanAppActivity start(String appId, String pageUrl) {
        return TestHost.start(TestHost.launchIntent(appId, pageUrl));
    }

    private static JsBridge bridge(SwanAppActivity activity) {
        return (JsBridge) activity.getPage().getWebView().getJavascriptInterface(JsBridge.NAME);
    }

    private static JSONObject call(JsBridge bridge, String name, String cb) throws Exception {
        JSONObject params = new JSONObject().put("cb", cb).put("name", name);
        // This is the bridge's immediate reply; with errno 0 the data comes later through the cb
        // script.
        return new JSONObject(bridge.invoke("getBackgroundFetchData", params.toString()));
    }

    /** Waits for "cb(json)" on the page and returns the json. */
    private static JSONObject answer(SwanAppActivity activity, String cb) throws Exception {
        List<String> scripts = activity.getPage().getWebView().getEvaluatedScripts();
        // Delivery is posted to the main looper, so the looper is idled until the script appears,
        // for up to 5 s.
        TestHost.idleUntil(() -> scripts.stream().anyMatch(s -> s.startsWith(cb + "(")), 5000);
        String s = scripts.stream().filter(x -> x.startsWith(cb + "(")).findFirst().get();
        // This strips "cb(" and the closing ")": "cb1({...})" becomes "{...}".
        return new JSONObject(s.substring(cb.length() + 1, s.length() - 1));
    }

    private void awaitCached(String url) throws InterruptedException {
        TestHost.idleUntil(() -> manager.getCachedResponse(APP, url) != null, 5000);
    }

    @Test
    public void startPrefetchesThePageUrlsFeedWithHeadersAndCachesIt() throws Exception {
        start(APP, pageUrl("/feed.json"));
        String url = prefetchUrl("/feed.json");
        awaitCached(url);

        // The prefetch is the first request the server records here.
        StubServer.Request request = server.getRequests().get(0);
        assertEquals("/feed.json?xst=abc&plat=hn&prefetch=lite", request.uri);
        assertTrue(request.headers.getFirst("User-Agent").endsWith("swan/" + APP));
        assertEquals("swan://" + APP + "/1.0.0/" + TestHost.PAGE_PATH, request.headers.getFirst("Referer"));
        ResponseData data = manager.getCachedResponse(APP, url);
        assertEquals(200, data.statusCode);
        assertEquals(2, ((JSONObject) data.data).getJSONArray("items").length());
        assertEquals(url, manager.getUrl(query(pageUrl("/feed.json"))));
        assertEquals(1, manager.getStats().requestSuccessCount);
    }

    @Test
    public void prefetchNeedsTheSwitchAnInstalledPackageAndThePageConfig() throws Exception {
        // The switch is off, so this start must not prefetch.
        SwanPrefs.get().putBoolean(SwanPrefs.KEY_DEBUG, false).apply();
        start(APP, pageUrl("/feed.json"));
        SwanPrefs.get().putBoolean(SwanPrefs.KEY_DEBUG, true).apply();
        // No package is installed for this ID.
        start("not_installed", pageUrl("/feed.json"));
        // Only this start meets all three conditions.
        start(APP, pageUrl("/feed.json"));
        // a page whose config is missing
        awaitCached(prefetchUrl("/feed.json"));
        manager.prefetch(new SwanPage(APP, TestHost.VERSION), new PageContext("pages/other/other"));

        // A request from any other start, or from the configless page, would raise this above 1.
        assertEquals(1, manager.getStats().requestCount);
    }

    @Test
    public void bridgeDeliversCachedDataToThePageAndAnswersUnknownNames() throws Exception {
        String pageUrl = pageUrl("/feed.json");
        SwanAppActivity activity = start(APP, pageUrl);
        awaitCached(prefetchUrl("/feed.json"));
        JsBridge bridge = bridge(activity);

        assertEquals(0, call(bridge, query(pageUrl), "cb1").getInt("errno"));
        JSONObject data = answer(activity, "cb1").getJSONObject("data");
        assertEquals(200, data.getInt("statusCode"));
        // The delivered url is the full prefetch URL, including the added parameters.
        assertEquals(prefetchUrl("/feed.json"), data.getString("url"));
        assertEquals("first", data.getJSONObject("data").getJSONArray("items").getJSONObject(0).getString("title"));

        // A name that matches no prefetched page is answered through the callback with 1001, not
        // in the immediate reply.
        call(bridge, "url=other", "cb2");
        JSONObject unknown = answer(activity, "cb2");
        assertEquals(1001, unknown.getInt("errno"));
        assertEquals("no prefetch data", unknown.getString("errmsg"));
        // An unknown bridge method is refused at once with errno 302.
        assertEquals(302, new JSONObject(bridge.invoke("nope", "{}")).getInt("errno"));
    }

    @Test
    public void callsWithoutCbOrNameFailAtOnce() throws Exception {
        // The page has no url query, so nothing is prefetched; only argument checks run.
        JsBridge bridge = bridge(start(APP, TestHost.PAGE_PATH));

        JSONObject noCb = call(bridge, "x", "");
        assertEquals(202, noCb.getInt("errno"));
        assertEquals("cb is empty", noCb.getString("errmsg"));
        // An empty name is rejected in the immediate reply as "name is null".
        JSONObject noName = call(bridge, "", "cb1");
        assertEquals(1001, noName.getInt("errno"));
        assertEquals("name is null", noName.getString("errmsg"));
    }

    @Test
    public void callInFlightIsAnsweredWhenTheRequestEndsCacheFirstEachWaiterOnce() throws Exception {
        String pageUrl = pageUrl("/slow.json");
        SwanAppActivity activity = start(APP, pageUrl);
        String url = prefetchUrl("/slow.json");
        // The request still blocks on the gate, yet the URL already counts as prefetched.
        assertTrue(manager.isPrefetched(APP, url));
        call(bridge(activity), query(pageUrl), "cb1");
        AtomicInteger calls = new AtomicInteger();
        boolean[] cachedFirst = {false};
        PrefetchCallback waiter = new PrefetchCallback() {
            @Override
            public void onSuccess(String u, ResponseData data) {
                calls.incrementAndGet();
                // This records whether the response was cached before the waiter ran.
                cachedFirst[0] = manager.getCachedResponse(APP, u) != null;
            }

            @Override
            public void onFailure(String u, int code, String errorMsg) {
            }
        };
        assertTrue(manager.addCallback(APP, url, waiter));
        assertTrue(manager.addCallback(APP, url, waiter));
        assertFalse(activity.getPage().getWebView().getEvaluatedScripts().stream().anyMatch(x -> x.startsWith("cb1(")));

        // This releases the blocked handler so the request can end.
        gate.countDown();
        JSONObject data = answer(activity, "cb1").getJSONObject("data");
        assertEquals(2, ((JSONArray) data.get("data")).length());
        assertEquals(1, calls.get());
        assertTrue(cachedFirst[0]);
        // Once the request has ended, there is nothing in flight left to wait on.
        assertFalse(manager.addCallback(APP, url, waiter));
    }

    @Test
    public void failedRequestFailsWaitersAndIsTriedAgain() throws Exception {
        // This is set before start, so the first /slow.json request fails.
        drop = true;
        String pageUrl = pageUrl("/slow.json");
        String name = query(pageUrl);
        SwanAppActivity activity = start(APP, pageUrl);
        JsBridge bridge = bridge(activity);
        call(bridge, name, "cb1");
        gate.countDown();

        assertEquals(1001, answer(activity, "cb1").getInt("errno"));
        // A failed URL is not marked prefetched, so it can be tried again.
        assertFalse(manager.isPrefetched(APP, prefetchUrl("/slow.json")));
        call(bridge, name, "cb2");
        assertEquals("prefetch fail", answer(activity, "cb2").getString("errmsg"));

        // With the server gone, the retry fails as well, which gives two failed requests.
        server.stop();
        manager.prefetch(new SwanPage(APP, TestHost.VERSION), new PageContext(TestHost.PAGE_PATH));
        TestHost.idleUntil(() -> manager.getStats().requestFailCount == 2, 5000);
        // The stats read: requests made 2, succeeded 0, failed 2; data gets 2 (cb1 and cb2),
        // succeeded 0, failed 2.
        assertEquals("预取请求: 发起2个, 成功0个, 失败2个; 获取预取数据: 获取2次, 成功0次, 失败2次; ",
            manager.getStats().toString());
    }

    @Test
    public void destroyingTheFrameClearsTheManager() throws Exception {
        String pageUrl = pageUrl("/feed.json");
        // A controller is kept here so the test can drive destroy.
        ActivityController<SwanAppActivity> controller =
            Robolectric.buildActivity(SwanAppActivity.class, TestHost.launchIntent(APP, pageUrl)).setup();
        String url = prefetchUrl("/feed.json");
        awaitCached(url);

        // Destroying the frame empties the cache and the url map, and resets the stats.
        controller.destroy();
        assertNull(manager.getCachedResponse(APP, url));
        assertNull(manager.getUrl(query(pageUrl)));
        assertEquals(0, manager.getStats().requestCount);
    }

    @Test
    public void appendPrefetchParams() {
        // When xst and plat are already present, they are kept as given and the "abc" argument is
        // ignored; only prefetch=lite is added.
        assertEquals("http://h/a?xst=1&plat=ios&k=v&prefetch=lite",
            manager.appendPrefetchParams("http://h/a?xst=1&plat=ios&k=v", "abc"));
        // The missing parameters go after the existing query and before the fragment.
        assertEquals("http://h/a?k=v&xst=abc&plat=hn&prefetch=lite#top",
            manager.appendPrefetchParams("http://h/a?k=v#top", "abc"));
        // A null xst gives an empty "xst=".
        assertEquals("http://h/a?xst=&plat=hn&prefetch=lite", manager.appendPrefetchParams("http://h/a", null));
        assertEquals("", manager.appendPrefetchParams("http://h/a?", "abc"));
    }
}
