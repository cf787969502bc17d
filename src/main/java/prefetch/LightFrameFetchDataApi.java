/*
 * Serves a page's request for data that was prefetched for it. The JSON params give a callback id
 * and a page name, and the name is turned into a prefetch URL through LightFramePrefetchManager.
 * The result goes back later through callback. A cached response is sent at once; if the request
 * for that URL is still in flight, a PrefetchCallback is queued on the manager and fires when the
 * request completes. Each outcome is also counted in the manager's shared PrefetchStats.
 */
package prefetch;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import apibase.BaseApi;

import apihost.ApiHost;

import apiresult.ApiResult;

import logging.SwanLog;

import org.json.JSONException;
import org.json.JSONObject;

import runtime.AppRuntime;

/**
 * 轻态视图预取数据获取接口
 */
public class LightFrameFetchDataApi extends BaseApi {

    public LightFrameFetchDataApi(@NonNull ApiHost host) {
        super(host);
    }

    /**
     * Code 0 is returned once both params are present and only means the lookup started. The data
     * or the failure reaches the page through callbackId, which can happen before this method
     * returns when the response is already cached.
     */
    public ApiResult handleRequest(@NonNull JSONObject joParams) {
        reportError("#getBackgroundFetchData", false);
        String callbackId = joParams.optString("cb");
        // Without a callback id there is nowhere to deliver a result, so this failure is returned
        // directly.
        if (TextUtils.isEmpty(callbackId)) {
            return new ApiResult(202, "cb is empty");
        }
        String name = joParams.optString("name");
        if (TextUtils.isEmpty(name)) {
            reportError("#getBackgroundFetchData name is null", true);
            return new ApiResult(1001, "name is null");
        }
        fetchPrefetchData(name, callbackId);
        return new ApiResult(0);
    }

    public final void fetchPrefetchData(final String name, final String callbackId) {

        // The app id is the appKey that is the first-level key of every manager map. The URL comes
        // from the name-to-URL map that prefetch filled with putUrl.
        String appKey = AppRuntime.getInstance().getSwanApp().getAppId();
        final PrefetchStats stats = LightFramePrefetchManager.getInstance().getStats();
        // This is counted before any check, so dataFetchCount also includes the fetches that fail
        // below; each early exit records one fail.
        stats.recordDataFetch();
        String url = LightFramePrefetchManager.getInstance().getUrl(name);
        if (TextUtils.isEmpty(appKey)) {
            callback(callbackId, new ApiResult(1001, "appKey is null"));
            SwanLog.log("getLightFrameFetchDataApi", "appKey is null");
            stats.recordDataFetchFail();
            return;
        }

        if (TextUtils.isEmpty(url)) {
            callback(callbackId, new ApiResult(1001, "no prefetch data"));
            SwanLog.log("getLightFrameFetchDataApi", "no prefetch data");
            stats.recordDataFetchFail();
            return;
        }

        // An entry whose data is null (an empty body) is not served here. Completion has already
        // cleared the in-flight mark, so such a name ends in "prefetch fail".
        ResponseData prefetch = LightFramePrefetchManager.getInstance().getCachedResponse(appKey, url);
        if (prefetch != null && prefetch.data != null) {
            sendData(callbackId, prefetch);
            SwanLog.log("getLightFrameFetchDataApi", "fetchData from local success:" + url);
            stats.recordDataFetchSuccess();
            return;
        }
        // 接口没请求过
        if (!LightFramePrefetchManager.getInstance().isPrefetched(appKey, url)) {
            callback(callbackId, new ApiResult(1001, "prefetch fail"));
            SwanLog.log("getLightFrameFetchDataApi", "prefetch fail:" + url);
            stats.recordDataFetchFail();
            return;
        }
        SwanLog.log("getLightFrameFetchDataApi", "fetchData waiting appKey:" + appKey + ";url=" + url);
        // 正在请求中，设置回调
        boolean result = LightFramePrefetchManager.getInstance().addCallback(appKey, url, new PrefetchCallback() {
            @Override
            public void onSuccess(String url, ResponseData data) {
                sendData(callbackId, data);
                SwanLog.log("getLightFrameFetchDataApi", "onSuccess:" + url);
                stats.recordDataFetchSuccess();
            }

            @Override
            public void onFailure(String url, int code, String errorMsg) {
                callback(callbackId, new ApiResult(1001, errorMsg));
                SwanLog.log("getLightFrameFetchDataApi", "onFailure:" + url + ";errorMsg=" + errorMsg);
                stats.recordDataFetchFail();
            }
        });
        // addCallback checks the in-flight mark again under the manager lock. If the request
        // completed after the checks above, it returns false and the page gets "add callback fail"
        // instead of the data.
        if (!result) {
            callback(callbackId, new ApiResult(1001, "add callback fail"));
            SwanLog.log("getLightFrameFetchDataApi", "add callback fail");
            stats.recordDataFetchFail();
        }
    }

    /**
     * timestamp is the time the prefetch request started, as passed to putDataToCache and
     * notifySuccess. The data key is left out when the body was empty.
     */
    public final void sendData(String callbackId, @NonNull ResponseData data) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("statusCode", data.statusCode);
            ret.put("url", data.url);
            ret.put("timestamp", data.timestamp);
            if (data.data != null) {
                ret.put("data", data.data);
            }
            callback(callbackId, new ApiResult(0, ret, true));
        } catch (JSONException e) {
            callback(callbackId, new ApiResult(201, e.getMessage()));
        }
    }

    @Override
    public String getApiName() {
        return "getLightFrameFetchDataApi";
    }
}
