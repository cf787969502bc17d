/*
 * Builds the app list for the landscape device view and keeps a cached copy of the server's module
 * data in preferences. loadAppListAsync reads history rows off the main thread, makes sure the
 * running app is at the front, appends recommended apps from the cached data, caps the list at 100
 * and hands it back on the main thread. requestDeviceData sends the cached sign to the server. A
 * reply with errno 0 replaces the cached modules, sign and timestamp; errno 350100 keeps the
 * cached modules and only refreshes the timestamp. isCacheValid compares that timestamp with the
 * configured expiry, and DeviceDataUpdateListener uses it to decide whether to fetch again.
 */
package com.baidu.swan.apps.landscapedevice;

import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import callback.ResultCallback;

import config.LandscapeConfig;

import device.DeviceMode;

import event.AppEvent;

import history.HistoryDatabase;

import http.HttpCallback;

import io.Closeables;

import landscape.DeviceApp;
import landscape.DeviceData;

import launch.LaunchInfo;

import network.HttpManager;

import request.HttpRequest;

import app.resources.SwanBootstrap;

import runtime.SwanRuntime;

import scheme.SchemeTemplates;

import storage.SwanPrefs;

import swanapp.SwanAppManager;

import utils.JsonUtils;
import utils.SwanAppUtils;
import utils.UrlUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 横屏容器设备管理类
 */
public class LandscapeDeviceDataManager {
    /**
     * Read once from SwanBootstrap.enabled when the class loads; isDebug returns it and it gates
     * the log strings built below.
     */
    public static final boolean DEBUG = SwanBootstrap.enabled;

    /**
     * 加载小程序列表异步逻辑
     *
     * @param callback 回调
     */
    public static void loadAppListAsync(@NonNull final ResultCallback<List<DeviceApp>> callback) {
        // The emitted empty string only starts the chain and is ignored. subscribeOn puts the
        // database query and preference reads on the io scheduler, and observeOn moves the result
        // to the main thread before the callback runs.
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, List<DeviceApp>>() {
                    /**
                     * 将方法返回的内容转换为具体数据结构
                     *
                     * @param input 方法入参
                     * @return 返回结果
                     */
                    @Override
                    public List<DeviceApp> call(String input) {
                        // The database step already puts the running app at index 0 when its
                        // history row is kept; the next call covers the case where it has no
                        // usable row.
                        List<DeviceApp> historyApps = getAppsFromDb();

                        // 插入当先已经打开的小程序(可能是历史记录中没有的)
                        insertCurrentApp(historyApps);

                        // getCachedDeviceData is non-null even when nothing has been fetched yet,
                        // so getRecommendApps can be called directly.
                        DeviceData deviceData = LandscapeDeviceDataManager.getCachedDeviceData();
                        List<DeviceApp> recommendApps = deviceData.getRecommendApps();
                        // Recommended apps are only appended after the history entries, so history
                        // order always comes first.
                        mergeRemoteApps(historyApps, recommendApps);

                        // The cap is applied after merging, so recommended apps at the tail are
                        // dropped first: 90 history entries plus 20 new recommended apps gives
                        // 110, and the last 10 recommended apps are cut.
                        limitAppList(historyApps, 100);

                        return historyApps;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<DeviceApp>>() {
                    /**
                     * 完成回调方法
                     *
                     * @param result 回调结果
                     */
                    @Override
                    public void call(List<DeviceApp> result) {
                        callback.onResult(result);
                    }
                });
    }

    /**
     * 请求设备数据
     * @param callback 回调
     */
    public static void requestDeviceData(@Nullable ResultCallback<DeviceData> callback) {
        // The cached sign goes with the request; onSuccess answers errno 350100 by reusing the
        // cached modules instead of new ones.
        String url = SwanRuntime.getHostConfig().getLandscapeDeviceDataUrl();
        HashMap<String, String> params = new HashMap<>();
        params.put("module_type", "1,2");
        String localSign = getCachedSign();
        params.put("sign", localSign);

        url = UrlUtils.addParams(url, params);
        HttpRequest chainRequest = new HttpRequest(url, new RequestCallback(callback));
        chainRequest.addUserAgent = true;
        chainRequest.addCookies = true;
        // Runs asynchronously; the outcome reaches RequestCallback, which updates the cache before
        // it calls the caller.
        HttpManager.getInstance().execute(chainRequest);
    }

    public static void storeDeviceData(JSONArray moduleArray, String sign) {
        saveDeviceData(moduleArray, sign);
    }

    /**
     * A stored timestamp of 0 (never synced) gives an age of decades, so it counts as expired.
     * With an expiry of 3600 s and a sync 30 minutes ago, the age is 1800 s and the cache is
     * valid. A timestamp ahead of the clock gives a negative age, which also counts as valid.
     */
    public static boolean isCacheValid() {
        long syncTimestamp = SwanPrefs.get().getLong(KEY_SYNC_TIMESTAMP, 0);
        long expireTime = LandscapeConfig.get().getExpireSeconds();
        // toSeconds truncates, so 1999 ms of age counts as 1 s.
        long syncTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - syncTimestamp);

        boolean isValid = syncTime <= expireTime;
        if (isDebug()) {
            String log = "isCachedLandscapeDeviceDataValid:"
                    + "current:" + syncTime
                    + ",expireTime:" + expireTime
                    + ",isValid:" + isValid;
        }

        return isValid;
    }

    /**
     * Builds a DeviceData from the raw preference string, relying on DeviceData.fromJson to
     * produce an object even when nothing is cached.
     */
    @NonNull
    public static DeviceData getCachedDeviceData() {
        String cachedData = getCachedDataRaw();
        JSONArray moduleArray = JsonUtils.parseArray(cachedData);

        return DeviceData.fromJson(moduleArray);
    }

    /**
     * Wraps an optional caller callback. parseResponse turns the body into JSON, and then
     * onSuccess or onFail reports to the caller.
     */
    private static class RequestCallback extends HttpCallback<JSONObject> {
        private final ResultCallback<DeviceData> callback;

        RequestCallback(ResultCallback<DeviceData> callback) {
            this.callback = callback;
        }

        /**
         * 将网络请求的结果进行解析
         *
         * @param response 请求的原始响应
         * @return 解析后的返回值
         */
        @Override
        public JSONObject parseResponse(Response response, int statusCode) throws Exception {
            // Returns null instead of throwing; onSuccess treats null content like an error reply
            // and reports data built from a null module array.
            if (null == response || null == response.body()) {
                return null;
            }

            String body = response.body()
                    .string();
            if (isDebug()) {
                String log = "Request-response:" + body;
            }

            // A body that is not JSON throws JSONException out of this method.
            return new JSONObject(body);
        }

        /**
         * 请求失败的返回
         *
         * @param e 异常对象
         */
        @Override
        public void onFail(Exception e) {
            if (isDebug()) {
                String logStr = "Request-onFail:" + e;
            }
            if (callback != null) {
                // Failure reports null, whereas onSuccess always reports a DeviceData object.
                callback.onResult(null);
            }
        }

        /**
         * 请求成功的返回
         *
         * @param content  请求返回的解析结果
         */
        @Override
        public void onSuccess(JSONObject content, int statusCode) {
            // Stays null for any errno other than 0 or 350100, or when data is missing; the cache
            // is then left untouched and the caller gets DeviceData.fromJson(null).
            JSONArray moduleArray = null;
            if (content != null) {
                int errno = content.optInt("errno");
                JSONObject data = content.optJSONObject("data");
                if (errno == 0 && data != null) {
                    String sign = data.optString("sign");
                    moduleArray = data.optJSONArray("modules");

                    // Saved even when the modules key is absent, which writes null content along
                    // with a fresh timestamp.
                    storeDeviceData(moduleArray, sign);
                } else if (errno == 350100) {
                    // errno 350100: the modules come from the cache rather than the response.
                    String cachedData = getCachedData();
                    moduleArray = JsonUtils.parseArray(cachedData);

                    // Only the timestamp moves, so isCacheValid reports valid for another full
                    // expiry period without rewriting the modules.
                    touchCacheTimestamp();
                }
            }
            if (callback != null) {
                callback.onResult(DeviceData.fromJson(moduleArray));
            }
        }
    }

    /**
     * Reacts to app events; it does nothing unless the landscape device config is enabled.
     */
    public static class DeviceDataUpdateListener implements ResultCallback<AppEvent> {
        @Override
        public void onResult(AppEvent subEvent) {
            if (!SwanRuntime.getLandscapeDeviceConfig().isEnabled()) {
                // 未开启横屏容器设备协同方案
                return;
            }

            // In landscape the view is refreshed on the UI thread; otherwise data is refetched
            // only when the cache has expired, with no callback.
            boolean inLandscape = (DeviceMode.getMode() == DeviceMode.LANDSCAPE);
            if (inLandscape) {
                // refreshView touches views, so it is posted to the UI thread.
                SwanAppUtils.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        LandscapeDeviceForegroundView.refreshView();
                    }
                });
            } else if (!isCacheValid()) {
                // No callback is passed, so the result only updates the cache.
                requestDeviceData(null);
            }
        }
    }

    public static void insertCurrentApp(List<DeviceApp> historyApps) {
        addCurrentAppToList(historyApps);
    }

    public static void mergeRemoteApps(List<DeviceApp> historyApps, List<DeviceApp> recommendApps) {
        mergeAppLists(historyApps, recommendApps);
    }

    public static boolean isDebug() {
        return DEBUG;
    }

    public static void limitAppList(List<DeviceApp> historyApps, int maxCount) {
        truncateList(historyApps, maxCount);
    }

    /**
     * The three keys are written together in saveDeviceData; updateCacheTimestamp rewrites only
     * the timestamp.
     */
    private static final String KEY_CACHED_DATA = "landscape_device_data";
    private static final String KEY_CACHED_SIGN = "landscape_device_data_sign";
    private static final String KEY_SYNC_TIMESTAMP = "landscape_device_data_timestamp";

    /**
     * Trims in place by clearing the tail sublist. With size 130 and maxItems 100, indexes 100 to
     * 129 are removed; a negative maxItems makes subList throw.
     */
    public static void truncateList(@NonNull List<DeviceApp> list, int maxItems) {
        int size = list.size();
        if (size <= maxItems) {
            return;
        }
        list.subList(maxItems, size).clear();
    }

    /**
     * 将远端列表中尚未出现的小程序按顺序追加到列表末尾，重复的 appId 只追加一次
     */
    public static void mergeAppLists(@NonNull List<DeviceApp> appList, @Nullable List<DeviceApp> remoteApps) {
        if (remoteApps == null || remoteApps.isEmpty()) {
            return;
        }
        // New apps are collected apart from appList, so each scan below checks only the original
        // entries. addedIds drops repeats within remoteApps: appList [A] with remote [B, A, B, C]
        // appends [B, C].
        List<DeviceApp> newApps = new ArrayList<>();
        List<String> addedIds = new ArrayList<>();
        for (DeviceApp remoteApp : remoteApps) {
            String appId = remoteApp.getAppId();
            boolean exists = false;
            Iterator<DeviceApp> iterator = appList.iterator();
            while (iterator.hasNext()) {
                // TextUtils.equals treats two null ids as equal, so a remote app with a null id is
                // skipped when appList also holds one.
                if (TextUtils.equals(appId, iterator.next().getAppId())) {
                    exists = true;
                    break;
                }
            }
            if (!exists && !addedIds.contains(appId)) {
                newApps.add(remoteApp);
                addedIds.add(appId);
            }
        }
        appList.addAll(newApps);
    }

    /**
     * Leaves the list unchanged when no app is running or the running app's id is already listed.
     * Otherwise it inserts an entry for the running app at index 0 with a frame-type-0 extra.
     */
    public static void addCurrentAppToList(@NonNull List<DeviceApp> appList) {
        String currentAppId = SwanAppManager.get().getAppId();
        if (TextUtils.isEmpty(currentAppId)) {
            return;
        }

        for (DeviceApp app : appList) {
            if (TextUtils.equals(currentAppId, app.getAppId())) {
                return;
            }
        }

        // Needs SwanAppManager to hold an app with launch info whenever the app id is non-empty.
        String currentAppName = SwanAppManager.get().getApp().getName();
        LaunchInfo swanAppData = SwanAppManager.get().getApp().getLaunchInfo();
        String currentAppLogo = swanAppData.getIconUrl();
        String colExtra = buildExtraJson(currentAppId, 0);
        appList.add(0, new DeviceApp(currentAppName, currentAppId, currentAppLogo, colExtra));
    }

    /**
     * Returns the history rows in cursor order, with the running app moved to the front. It always
     * returns a list, which is empty when the cursor is null or has no rows.
     */
    @NonNull
    public static List<DeviceApp> queryAppsFromDb() {
        List<DeviceApp> appList = new ArrayList<>();
        Cursor cursor = HistoryDatabase.query();
        if (cursor == null) {
            Closeables.closeQuietly(cursor);
            return appList;
        }
        if (!cursor.moveToFirst()) {
            Closeables.closeQuietly(cursor);
            return appList;
        }

        String currentAppId = SwanAppManager.get().getAppId();

        // A continue inside this do-while jumps to the moveToNext condition, so skipped rows still
        // advance the cursor.
        do {
            String oAppName = cursor.getString(cursor.getColumnIndex("app_name"));
            String oAppId = cursor.getString(cursor.getColumnIndex("app_id"));
            String oAppLogo = cursor.getString(cursor.getColumnIndex("app_icon"));
            // Rows missing a name, an id or an icon are dropped.
            if (TextUtils.isEmpty(oAppName) || TextUtils.isEmpty(oAppId)
                    || TextUtils.isEmpty(oAppLogo)) {
                continue;
            }
            int colFrameType = cursor.getInt(cursor.getColumnIndex("frame_type"));
            // Frame type 1 rows are excluded, so the frameType 1 branch of buildExtraJson is never
            // reached from here.
            if (colFrameType == 1) {
                continue;
            }

            String colExtra = buildExtraJson(oAppId, colFrameType);
            DeviceApp app = new DeviceApp(oAppName, oAppId, oAppLogo, colExtra);

            if (TextUtils.equals(currentAppId, oAppId)) {
                appList.add(0, app);
            } else {
                appList.add(app);
            }
        } while (cursor.moveToNext());

        Closeables.closeQuietly(cursor);

        return appList;
    }

    /**
     * Frame type 1 fills the app id into the format template. Any other value joins the default
     * prefix, the app id and a closing quote and brace.
     */
    public static String buildExtraJson(String appId, int frameType) {
        if (frameType == 1) {
            return String.format(SchemeTemplates.TYPE_ONE_SCHEME_FORMAT, appId);
        }

        return SchemeTemplates.DEFAULT_SCHEME_PREFIX + appId + "\"}";
    }

    /**
     * Null when nothing has been cached yet.
     */
    public static String getCachedDataRaw() {
        return SwanPrefs.get().getString(KEY_CACHED_DATA, null);
    }

    public static String getCachedData() {
        return getCachedDataRaw();
    }

    public static String getCachedSign() {
        return SwanPrefs.get().getString(KEY_CACHED_SIGN, null);
    }

    /**
     * A null moduleArray stores null content. All three values go in one edit, and apply writes
     * them asynchronously.
     */
    public static void saveDeviceData(JSONArray moduleArray, String sign) {
        String content = null;
        if (moduleArray != null) {
            content = moduleArray.toString();
        }
        SwanPrefs.get()
                .putString(KEY_CACHED_DATA, content)
                .putString(KEY_CACHED_SIGN, sign)
                .putLong(KEY_SYNC_TIMESTAMP, System.currentTimeMillis())
                .apply();
    }

    public static void touchCacheTimestamp() {
        updateCacheTimestamp();
    }

    public static void updateCacheTimestamp() {
        SwanPrefs.get()
                .putLong(KEY_SYNC_TIMESTAMP, System.currentTimeMillis())
                .apply();
    }

    public static List<DeviceApp> getAppsFromDb() {
        return queryAppsFromDb();
    }
}
