/*
 * Starts a background GET for the data a page will ask for later, and keeps what is needed to hand
 * that data over: a page-name-to-URL map, per-app lists of in-flight URLs, per-app caches of
 * finished responses and per-app lists of waiting PrefetchCallbacks. prefetch marks a URL in
 * flight and sends the request. The response is parsed and cached, then notifySuccess or
 * notifyFail clears the mark and fires the waiting callbacks. LightFrameFetchDataApi either reads
 * the cache or registers a callback. The shared maps are keyed by app id and then by URL, and
 * clear empties them together with the stats.
 */
package prefetch;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.resources.SwanBootstrap;

import com.baidu.swan.apps.api.module.network.NetworkResponseUtils;
import com.baidu.swan.apps.api.module.network.NetworkUtils;
import com.baidu.swan.apps.network.NetworkCache;
import com.baidu.swan.pms.model.PMSAppInfo;

import core.SwanCore;

import debug.DebugSwitch;

import http.HttpResponse;
import http.ParsedUrl;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import keyutil.HashUtils;
import keyutil.RequestKeyFactory;

import logging.SwanLog;

import netcallback.ResponseParser;

import netmeta.ResponseMeta;

import netparams.RequestParams;

import netrequest.RequestFactory;
import netrequest.RequestManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pagecontext.PageContext;
import pagecontext.PrefetchResult;

import pageinfo.SwanPage;

import pms.PmsManager;

import request.RequestBuilder;
import request.RequestCall;

import runtime.AppRuntime;

import storage.FileManager;

import urlutil.UrlUtils;

/**
 * 轻态视图预加载数据管理
 */

public class LightFramePrefetchManager {

    public static final boolean DEBUG = SwanBootstrap.enabled;

    // 页面名称到预取url的映射
    public Map<String, String> urlMap = new HashMap<>();

    /**
     * Maps appKey to URL to the callbacks waiting for that URL's request. Lists are created only
     * while the URL is in flight, and each is removed whole when the request completes.
     */
    public Map<String, Map<String, CopyOnWriteArrayList<PrefetchCallback>>> callbacks = new HashMap<>();
    /**
     * Maps appKey to the URLs whose request has been sent but has not completed; isPrefetched
     * reads this.
     */
    public Map<String, CopyOnWriteArrayList<String>> prefetchedUrls = new HashMap<>();
    /**
     * Maps appKey to URL to the last finished response. Entries are removed only by clear, so
     * later fetches for the same URL are served from here.
     */
    public Map<String, Map<String, ResponseData>> responseCache = new HashMap<>();

    public PrefetchStats stats = new PrefetchStats();

    public static boolean isDebug() {
        return DEBUG;
    }

    public static LightFramePrefetchManager getInstance() {
        return LightFramePrefetchManager.InstanceHolder.getInstance();
    }

    /**
     * The holder's static field is created when the holder class is first initialized. The JVM
     * does this once and under its own lock, so every caller gets the same instance.
     */
    public static class InstanceHolder {
        public static final LightFramePrefetchManager instance = new LightFramePrefetchManager();

        public static LightFramePrefetchManager getInstance() {
            return LightFramePrefetchManager.InstanceHolder.instance;
        }
    }

    public LightFramePrefetchManager() {
    }

    /**
     * Returns false without registering when any argument is empty or the URL is not in flight, so
     * a callback is never attached to a request that will not notify it. A callback already in the
     * list is not added again.
     */
    public synchronized boolean addCallback(String appKey, String url, PrefetchCallback callback) {
        if (callback == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(appKey)) {
            return false;
        }
        if (!isPrefetched(appKey, url)) {
            return false;
        }
        Map<String, CopyOnWriteArrayList<PrefetchCallback>> urlCallbacks = callbacks.get(appKey);
        if (urlCallbacks == null) {
            urlCallbacks = new HashMap<>();
            callbacks.put(appKey, urlCallbacks);
        }

        CopyOnWriteArrayList<PrefetchCallback> list = urlCallbacks.get(url);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            urlCallbacks.put(url, list);
        }

        if (!list.contains(callback)) {
            list.add(callback);
        }
        return true;
    }

    /**
     * A duplicate mark is ignored, so one removePrefetched clears it.
     */
    public final synchronized void addPrefetchedUrl(String appKey, String url) {
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(url)) {
            return;
        }
        CopyOnWriteArrayList<String> list = prefetchedUrls.get(appKey);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            prefetchedUrls.put(appKey, list);
        }

        if (!list.contains(url)) {
            list.add(url);
        }
    }

    /**
     * Callbacks still waiting are dropped without being called.
     */
    public synchronized void clear() {
        SwanLog.log("SwanLightFramePrefetchManager", "clear");
        responseCache.clear();
        callbacks.clear();
        prefetchedUrls.clear();
        urlMap.clear();
        stats.reset();
    }

    /**
     * 判断当前页面是否开启轻态预取
     * @param page                   page 对象
     * @param pageContext            pageContext 对象
     * @return                       是否开启预取
     */
    public final boolean isLiteViewPrefetchEnabled(SwanPage page, PageContext pageContext) {
        // 仅指定小程序或调试开关开启时才可能开启预取
        if (!TextUtils.equals("YOUR_APP_KEY", AppRuntime.getInstance().getSwanApp().getAppId())) {
            if (!DebugSwitch.isEnabled()) {
                return false;
            }
        }
        if (page == null || pageContext == null) {
            return false;
        }

        PMSAppInfo pmsAppInfo = AppRuntime.getInstance().getSwanApp().getPmsInfo().getAppInfo();
        if (pmsAppInfo == null || !PmsManager.getInstance().isAppInstalled(pmsAppInfo)) {
            return false;
        }

        // The request key is the MD5 of the normalized key that RequestKeyFactory builds from
        // core, page and context. SwanCore uses it, together with the app directory path ending in
        // a separator, to decide whether this page has prefetch enabled.
        String requestKey = HashUtils.md5(UrlUtils.normalizeUrl(
            RequestKeyFactory.createKey(SwanCore.getInstance(), page, pageContext)));
        String wDir = FileManager.AppDirs.getAppDir(page.getAppId(), page.getVersion()).getPath() + File.separator;

        final PrefetchResult prefetchResult = SwanCore.getInstance().fetchPrefetch(requestKey, pageContext, wDir);
        SwanLog.log("SwanLightFramePrefetchManager", "page enableLiteViewPrefetch:" + prefetchResult.enabled);
        return prefetchResult.enabled;
    }

    // 发起预取请求
    public void prefetch(SwanPage page, PageContext pageContext) {

        if (!isLiteViewPrefetchEnabled(page, pageContext)) {
            return;
        }

        // The prefetch URL is not the page URL itself. It is the decoded url query parameter of
        // the current page URL, rewritten by appendPrefetchParams.
        final String pageUrl = SwanCore.getInstance().getPageUrl();
        SwanLog.log("SwanLightFramePrefetchManager", "pageUrl:" + pageUrl);
        String prefetchUrl = getPrefetchUrl(pageUrl);
        SwanLog.log("SwanLightFramePrefetchManager", "getPrefetchUrl:" + prefetchUrl);

        final String appKey = AppRuntime.getInstance().getSwanApp().getAppId();
        if (TextUtils.isEmpty(prefetchUrl) || TextUtils.isEmpty(appKey)) {
            return;
        }

        // Finished responses stay cached until clear, so each URL is requested at most once per
        // app. A failure is the exception: it clears the mark and caches nothing, which allows a
        // retry.
        if (isPrefetched(appKey, prefetchUrl) || getCachedResponse(appKey, prefetchUrl) != null) {
            SwanLog.log("SwanLightFramePrefetchManager", "is already prefetched");
            return;
        }

        // The page's query string becomes the name under which LightFrameFetchDataApi later looks
        // up the URL.
        String name = UrlUtils.extractQuery(pageUrl);
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // Taken before the request is sent; it becomes the timestamp of the cached response and of
        // the data the page receives.
        final long startTime = System.currentTimeMillis();
        putUrl(name, prefetchUrl);

        final String userAgent = NetworkUtils.getUserAgent(appKey);
        RequestParams requestParams = new RequestParams();
        requestParams.method = "GET";
        requestParams.url = prefetchUrl;
        requestParams.enableCache = true;
        requestParams.enableParse = true;
        requestParams.userAgent = userAgent;

        final RequestBuilder builder = RequestFactory.build(requestParams);
        builder.addHeader("Referer", NetworkUtils.getReferer());
        RequestManager.getInstance().dispatch(builder, requestParams);
        final RequestCall call = builder.setCacheMode(true).build();
        // The URL is marked in flight only after the call is built and before execute. A callback
        // registered from this point on is kept until the response is handled.
        addPrefetchedUrl(appKey, prefetchUrl);
        stats.recordRequest();
        SwanLog.log("SwanLightFramePrefetchManager", "start fetchData:" + prefetchUrl);
        call.execute(new ResponseParser() {
            @Override
            public Object parseResponse(final HttpResponse response, final int statusCode, final
            ResponseMeta meta) {
                SwanLog.log("SwanLightFramePrefetchManager", "parseResponse:" + prefetchUrl);
                // If the current app changed while the request ran, the response is not cached
                // under the old appKey, and its waiters get a failure.
                if (!TextUtils.equals(AppRuntime.getInstance().getSwanApp().getAppId(), appKey)) {
                    notifyFail(appKey, prefetchUrl, 1001, "app is destroyed");
                    return response;
                }
                if (response == null || response.getBody() == null) {
                    notifyFail(appKey, prefetchUrl, 201, "response is null");
                    return response;
                }
                try {
                    long len = NetworkResponseUtils.getContentLength(response);
                    // 数据长度太长就丢弃
                    if (len > 10485760L) {
                        notifyFail(appKey, prefetchUrl, 201, "response json length over limits");
                        return response;
                    }
                    //响应状态码
                    final int serverCode = response.getStatusCode();
                    String responseStr = response.getBody().getString();
                    // data ends up as a JSONArray or a JSONObject when the body is valid JSON, as
                    // the raw string otherwise, and as null for an empty body. For example, a body
                    // of [1,2] becomes a JSONArray, and plain text stays a String.
                    Object data = responseStr;
                    if (!TextUtils.isEmpty(responseStr)) {
                        try {
                            if (NetworkResponseUtils.isJsonValid(responseStr)) {
                                if (NetworkResponseUtils.isJsonArray(responseStr)) {
                                    data = new JSONArray(responseStr);
                                } else {
                                    data = new JSONObject(responseStr);
                                }
                            }
                        } catch (JSONException e) {
                            // 解析失败时保留原始字符串
                        }
                    } else {
                        data = null;
                    }
                    // The response is cached before anyone is notified, so a fetch that arrives
                    // after the in-flight mark is cleared finds the data instead of failing.
                    putDataToCache(appKey, prefetchUrl, serverCode, data, startTime);
                    notifySuccess(appKey, prefetchUrl, serverCode, data, startTime);
                } catch (Exception e) {
                    if (LightFramePrefetchManager.isDebug()) {
                        Log.getStackTraceString(e);
                    }
                    notifyFail(appKey, prefetchUrl, 201, e.getMessage());
                }
                return response;
            }

            @Override
            public void onError(final Exception e) {
                // The user agent used for this request is passed to NetworkCache.removeCache
                // before the waiters are told of the failure.
                NetworkCache.removeCache(RequestManager.getInstance().getContext(), userAgent);
                notifyFail(appKey, prefetchUrl, 1001, e.getMessage());
            }

            @Override
            public void onSuccess(final Object response, final int statusCode) {
            }
        });
    }

    public final String appendPrefetchParams(String url, String xst) {
        try {
            Pattern p = Pattern.compile("^([^?]+)(\\?([^#]+)((#[^#]+)?))?$");
            Matcher m = p.matcher(url);
            if (!m.matches()) {
                return "";
            }
            String raw_query = m.group(3);
            if (TextUtils.isEmpty(raw_query)) {
                raw_query = "";
            }

            String fragment = m.group(5);
            if (TextUtils.isEmpty(fragment)) {
                fragment = "";
            }

            String raw_url = m.group(1);
            if (TextUtils.isEmpty(raw_url)) {
                raw_url = "";
            }

            Map<String, String> params = new LinkedHashMap<>();
            if (!TextUtils.isEmpty(raw_query)) {
                String[] query = raw_query.split("&");
                for (String q : query) {
                    // The value is all the text after the first '='. A repeated key keeps its
                    // first position but takes its last value.
                    String[] pair = q.split("=", 2);
                    String value = pair.length > 1 ? pair[1] : "";
                    params.put(pair[0], value);
                }
            }

            if (!params.containsKey("xst")) {
                // 未携带时补充xst参数
                params.put("xst", TextUtils.isEmpty(xst) ? "" : xst);
            }
            if (!params.containsKey("plat")) {
                // 未携带时补充plat，默认hn
                params.put("plat", "hn");
            }
            // 标记为预取模式
            params.put("prefetch", "lite");

            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                String key = entry.getKey();
                String value = entry.getValue();
                sb.append(key).append("=").append(value);
            }

            // fragment still holds its leading "#", so it is appended as is.
            ParsedUrl u = ParsedUrl.parse(raw_url + "?" + sb.toString() + fragment);
            if (u != null) {
                return u.toString();
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    public synchronized ResponseData getCachedResponse(String appKey, String url) {
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(url)) {
            return null;
        }
        Map<String, ResponseData> map = responseCache.get(appKey);
        if (map == null) {
            return null;
        }
        return map.get(url);
    }

    @NonNull
    public PrefetchStats getStats() {
        return stats;
    }

    /**
     * Returns the live list held in the map, not a copy. The notify methods take the list, remove
     * it from the map, and then iterate the list they already hold.
     */
    public final synchronized CopyOnWriteArrayList<PrefetchCallback> getCallbacks(String appKey, String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(appKey)) {
            return null;
        }
        Map<String, CopyOnWriteArrayList<PrefetchCallback>> map = callbacks.get(appKey);
        if (map != null) {
            return map.get(url);
        }
        return null;
    }

    public final String getPrefetchUrl(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return "";
        }
        Map<String, String> query = UrlUtils.parseQueryMap(UrlUtils.extractQuery(pageUrl));
        if (query == null) {
            return "";
        }
        String url = UrlUtils.decodeUrl(query.get("url"));
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return appendPrefetchParams(url, query.get("xst"));
    }

    /**
     * Returns null when the name was never prefetched, or after clear.
     */
    public synchronized String getUrl(String key) {
        SwanLog.log("SwanLightFramePrefetchManager", "getUrl name:" + key);
        return urlMap.get(key);
    }

    /**
     * True only between addPrefetchedUrl and the completion of that URL's request, whether it
     * succeeded or failed.
     */
    public synchronized boolean isPrefetched(String appKey, String url) {
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(url)) {
            return false;
        }
        CopyOnWriteArrayList<String> list = prefetchedUrls.get(appKey);
        if (list == null) {
            return false;
        }
        return list.contains(url);
    }

    /**
     * The in-flight mark is cleared first, so addCallback refuses this URL from then on. The
     * waiting list is taken out of the map before its callbacks are called, so each one is called
     * at most once. Each step locks separately, and the callbacks run outside the lock.
     */
    public final void notifyFail(String appKey, final String url, int code, String errorMsg) {
        removePrefetched(appKey, url);
        stats.recordRequestFail();
        SwanLog.log("SwanLightFramePrefetchManager", "notifyFail:" + url + ";errorMsg=" + errorMsg);
        CopyOnWriteArrayList<PrefetchCallback> callbacks = getCallbacks(appKey, url);
        if (callbacks == null) {
            return;
        }
        removeCallbacks(appKey, url);
        for (PrefetchCallback callback : callbacks) {
            callback.onFailure(url, code, errorMsg);
        }
    }

    /**
     * This counts as a request success even when no page is waiting. The same ResponseData object
     * is passed to every waiting callback.
     */
    public final void notifySuccess(String appKey, final String url, int code, Object data, long timestamp) {
        removePrefetched(appKey, url);
        stats.recordRequestSuccess();
        SwanLog.log("SwanLightFramePrefetchManager", "notifySuccess:" + url);
        CopyOnWriteArrayList<PrefetchCallback> callbacks = getCallbacks(appKey, url);
        if (callbacks == null) {
            return;
        }
        removeCallbacks(appKey, url);
        ResponseData response = new ResponseData(code, data, timestamp, url);
        for (PrefetchCallback callback : callbacks) {
            callback.onSuccess(url, response);
        }
    }

    public final synchronized void putDataToCache(String appKey, String url, int code, Object data, long timestamp) {
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(url)) {
            return;
        }
        SwanLog.log("SwanLightFramePrefetchManager", "putDataToCache:" + url);
        Map<String, ResponseData> map = responseCache.get(appKey);
        if (map == null) {
            map = new HashMap<>();
            responseCache.put(appKey, map);
        }

        map.put(url, new ResponseData(code, data, timestamp, url));
    }

    public final synchronized void putUrl(String name, String url) {
        SwanLog.log("SwanLightFramePrefetchManager", "putUrl name:" + name + ";url=" + url);
        urlMap.put(name, url);
    }

    public final synchronized void removeCallbacks(String appKey, String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(appKey)) {
            return;
        }
        Map<String, CopyOnWriteArrayList<PrefetchCallback>> map = callbacks.get(appKey);
        if (map == null) {
            return;
        }
        map.remove(url);
    }

    public final synchronized void removePrefetched(String appKey, String url) {
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(url)) {
            return;
        }
        CopyOnWriteArrayList<String> list = prefetchedUrls.get(appKey);
        if (list == null) {
            return;
        }
        list.remove(url);
    }
}
