/*
 * Loads light-frame page scripts from local files into a web view and records first-paint and
 * first-meaningful-paint timings into the "startup" flow. loadPageJs resolves a page file, turns
 * it into a file URL and passes it through loadUrl. LightFrameWebViewClient serves the frame JS
 * from the path CoreManager reports and handles page start and finish, while PaintTimingClient
 * handles engine paint callbacks; both ignore URLs without the light page prefix. All of them
 * share paintTiming and fmpDataRecorder: most fill fcpTime and fmpTime only while they are zero,
 * but recordFmp and onFirstScreenPaintFinishedExt can replace an existing fmp. After the first
 * finished page, runtimeReadyListener is registered with CoreManager, and destroy removes it.
 */
package lightframe;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.browser.sailor.BdSailorWebViewClientExt;
import com.baidu.browser.sailor.util.BdZeusUtil;
import com.baidu.swan.apps.core.container.NgWebView;
import com.baidu.webkit.sdk.WebResourceRequest;
import com.baidu.webkit.sdk.WebResourceResponse;

import java.io.FileInputStream;

import appmanager.AppManager;
import config.AppConfig;
import controller.AppController;
import core.CoreManager;
import event.JsEvent;
import executor.TaskExecutor;
import fragment.BaseFragment;
import fragment.PageFragment;
import host.HostAdapters;
import launchtrace.LaunchTracer;
import lightpage.LightPageUtils;
import log.Logger;
import monitor.PaintMonitor;
import runtime.AppRuntime;
import stats.Flow;
import stats.FlowEvent;
import stats.FlowManager;
import urlfilter.UrlProcessor;
import util.AppUtils;
import util.FeatureFlags;
import util.ScreenUtils;
import util.UrlUtils;
import webconfig.WebViewConfigs;
import webwidget.WebViewWidget;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 小程序基础库 lightFrame Widget
 */
public class LightFrameWebWidget extends WebViewWidget {
    private static final String TAG = "SwanAppLightFrameWebWidget";
    public static final boolean DEBUG = AppConfig.DEBUG;
    /**
     * The URL most recently handed to the web view by loadUrl, after UrlProcessor has rewritten
     * it; isCurrentUrlLoaded compares it with getUrl.
     */
    public String currentUrl;
    /**
     * Set once in onPageFinished to guard the one-time listener call and runtime-ready
     * registration; nothing in this class sets it back to false.
     */
    public boolean pageFinished;
    /**
     * Read in onPageStarted: when true, topInset takes the screen's top inset, otherwise it is
     * reset to 0.
     */
    public boolean reloadPending;
    public LightFrameWebWidget(Context context) {
        super(context);
        // Two clients are installed: this one handles page lifecycle and request interception, and
        // the ext client below receives the engine's paint-timing callbacks.
        setWebViewClient(new LightFrameWebViewClient());
        setWebViewClientExt(new PaintTimingClient());
    }

    public void setReloadPending(boolean reloadPending) {
        this.reloadPending = reloadPending;
    }


    @Override
    public void attachBaseContext(final Context context) {
        // With asyncWebViewInit on, the parent initialisation runs as a background task, so it may
        // not have finished when this method returns.
        if (!FeatureFlags.asyncWebViewInit) {
            super.attachBaseContext(context);
        } else {
            // 在后台线程执行父类的初始化
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // The qualified super is needed inside the anonymous Runnable to reach the
                    // parent widget's implementation rather than one on the Runnable.
                    LightFrameWebWidget.super.attachBaseContext(context);
                }

            }, "SwanAppLightFrameWebWidget", 3);
        }

    }

    @Override
    public void createWebView() {
        Context context = contextWrapper.getBaseContext();
        // The host web view theme is applied only when the base context is the Application and
        // this is the main process; the NgWebView is built on contextWrapper either way.
        if (context instanceof Application
                && com.baidu.swan.apps.process.ProcessUtils.isMainProcess(AppRuntime.getAppContext())) {
            context.setTheme(HostAdapters.getHostConfig().getWebViewThemeId());
        }
        webView = new NgWebView(contextWrapper);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Undoes the registration made in onPageFinished, so a runtime-ready notification no
        // longer reaches this widget.
        CoreManager.getInstance().removeRuntimeReadyListener(runtimeReadyListener);
    }

    @Override
    public void loadUrl(String url) {
        // The callback runs before the URL is rewritten or loaded.
        if (loadUrlCallback != null) {
            loadUrlCallback.onLoadUrl();
        }
        // currentUrl stores the processed URL, so isCurrentUrlLoaded compares the URL the web view
        // actually received.
        url = UrlProcessor.INSTANCE.process(url);
        updateUrl(url);
        currentUrl = url;
        webView.loadUrl(url);
    }

    @Override
    public void configureSettings(WebViewConfigs.Settings settings) {
        super.configureSettings(settings);
        // The light-frame flag is set after the parent's configuration has run on the same
        // settings object.
        settings.lightFrameMode = true;
    }

    public com.baidu.swan.apps.model.AppPageInfo getAppInfo() {
        return pageTracker.getAppInfo();
    }

    public boolean isCurrentUrlLoaded() {
        // TextUtils.equals also returns true when both values are null, e.g. before any loadUrl
        // and before the view has a URL.
        return TextUtils.equals(currentUrl, getUrl());
    }

    @Override
    public String getWidgetType() {
        return "swan_app_light_frame";
    }

    @Override
    public boolean isSlidable() {
        return false;
    }

    @Override
    public boolean isPullRefreshEnabled() {
        return false;
    }

    public boolean isWebViewDestroyed() {
        return webView.isDestroyed();
    }

    public boolean isPageFinished() {
        return pageFinished;
    }

    public class LightFrameWebViewClient extends WebViewWidget.WidgetWebViewClient {

        @Override
        public void onPageStarted(BdSailorWebView webView, String url, Bitmap favicon) {
            if (DEBUG) {
                new StringBuilder().append("onPageStarted url: ").append(url);
            }
            // Non-light-page URLs skip super.onPageStarted and the topInset update entirely.
            if (isNotLightPageUrl(url)) {
                return;
            }

            if (reloadPending) {
                topInset = ScreenUtils.getTopInset();
            } else {
                topInset = 0;
            }

            super.onPageStarted(webView, url, favicon);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(BdSailorWebView webView, WebResourceRequest request) {



            // Returning null here and below lets the web view load the request normally.
            if (request == null) {
                return null;
            }

            Uri uri = request.getUrl();

            if (uri == null) {
                return null;
            }

            String url = uri.toString();
            if (DEBUG) {
                new StringBuilder().append("shouldInterceptRequest url: ").append(url);
            }

            // Only the frame JS URL is answered from a local file; every other request goes to the
            // network or file system as usual.
            if (!LightPageUtils.isFrameJsUrl(url)) {
                return null;
            }

            String jsPath = CoreManager.getInstance().getLightFrameJsPath();

            Logger.d(TAG, "shouldInterceptRequest getLightFrameSwanJsPath: " + jsPath);

            // If CoreManager has no frame JS path yet, the request falls through to a normal load.
            if (TextUtils.isEmpty(jsPath)) {
                return null;
            }

            try {
                // The open stream is handed to the response with a null encoding; a failure to
                // open the file is logged and the request falls back to a normal load.
                FileInputStream in = new FileInputStream(jsPath);

                return new WebResourceResponse(LightPageUtils.getMimeType(jsPath), null, in);
            } catch (Throwable e) {
                Logger.d(TAG, "interceptRequest error:" + Log.getStackTraceString(e));
                return null;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(BdSailorWebView core, String url) {
            if (DEBUG) {
                new StringBuilder().append("shouldOverrideUrlLoading url: ").append(url);
            }
            // An empty URL is not overridden.
            if (TextUtils.isEmpty(url)) {
                return false;
            }

            if (AppUtils.parseScheme(url) != null) {
                return false;
            }

            return !url.startsWith("http");
        }

        @Override
        public void doUpdateVisitedHistory(BdSailorWebView webView, String url, boolean isReload) {
            if (DEBUG) {
                new StringBuilder().append("doUpdateVisitedHistory url: ").append(url);
            }
            //目前暂不处理
        }

        @Override
        public void onPageFinished(BdSailorWebView webView, String url) {
            if (DEBUG) {
                new StringBuilder().append("onPageFinished url: ").append(url);
            }

            // Finishes of URLs outside the light page prefix are ignored, as in onPageStarted.
            if (isNotLightPageUrl(url)) {
                return;
            }
            // The load listener is told on every light page finish, before the pageFinished guard
            // below.
            getPageLoadListener().onLoadFinished();
            long curTime = System.currentTimeMillis();
            // Fallback timings: if no paint callback has set fcp or fmp yet, the finish time is
            // used and fmp gets type "6".
            if (paintTiming.fcpTime == 0) {
                paintTiming.fcpTime = curTime;
            }
            if (paintTiming.fmpTime == 0) {
                paintTiming.fmpTime = curTime;
                paintTiming.fmpType = "6";

                FlowEvent fmpEvent = new FlowEvent("na_first_meaningful_paint")
                        .setTime(paintTiming.fmpTime);
                // The recorder is updated even when no flow event is added, with false as the
                // second argument, unlike recordFmp's update case.
                fmpDataRecorder.setFmpType(paintTiming.fmpType, false);
                fmpDataRecorder.setFmpEvent(fmpEvent, false);

                BaseFragment topFragment = AppController.getInstance().getTopFragment();
                // The fmp event goes into the startup flow only while the top fragment is an
                // active PageFragment.
                if (topFragment instanceof PageFragment && ((PageFragment) topFragment).isPageActive()) {
                    Flow task = FlowManager.obtainFlow("startup");
                    fmpDataRecorder.setComplete(true);
                    task.putData("fmp_data_record", fmpDataRecorder);
                    task.putExt("fmp_type", paintTiming.fmpType);
                    task.addEvent(fmpEvent);
                }
            }


            // Everything below runs only for the first finished page of this widget.
            if (pageFinished) {
                return;
            }

            if (pageFinishedListener != null) {
                pageFinishedListener.onPageFinished(url);
            }

            pageFinished = true;

            // Registering here means the "runtimeReady" JS event can only be sent after a light
            // page has finished once.
            CoreManager.getInstance().addRuntimeReadyListener(runtimeReadyListener);
            // getFlow is used, not obtainFlow, so the finish event is added only to an existing
            // startup flow.
            Flow task = FlowManager.getFlow("startup");
            if (task != null) {
                task.addEvent(new FlowEvent("na_lite_finish").setTime(curTime));
            }

            //TODO 添加网络埋点
        }
    }



    /**
     * Returns true for an empty URL or one without the light page prefix. The callbacks return
     * early when this is true, so they handle only the light pages the widget loads.
     */
    public final boolean isNotLightPageUrl(String url) {
        return TextUtils.isEmpty(url) || !url.startsWith(LightPageUtils.getPageUrlPrefix());
    }

    /**
     * Whatever thread CoreManager calls this on, the work is posted to the UI thread, where the
     * ready time is recorded and the event is sent to this widget's web view id.
     */
    public CoreManager.RuntimeReadyListener runtimeReadyListener = new CoreManager.RuntimeReadyListener() {
        @Override
        public void onRuntimeReady(final CoreManager manager) {
            AppUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LightPageUtils.recordRuntimeReadyTime(System.currentTimeMillis());

                    JsEvent event = new JsEvent("runtimeReady", null);
                    AppController.getInstance().sendJsMessage(getWebViewId(), event);
                }
            });
        }
    };

    public boolean loadPageJs(String swanWebFrameAppId, String pagePath, String routePath) {
        // The file path depends on the current app's version; an empty result means the page file
        // does not exist.
        String liteFilePath = LightPageUtils.getPagePath(swanWebFrameAppId, pagePath, routePath,
                AppManager.getInstance().getCurrentApp().getVersion());

        Logger.d(TAG, "loadPageJs path: " + liteFilePath +
        ";pagePath=" +pagePath +
        ";routePath=" +  routePath);

        if (TextUtils.isEmpty(liteFilePath)) {
            Logger.d(TAG, "loadPageJs fail: lite page is not exist");
            return false;
        }

        // KEEP-policy start and end events bracket the loadUrl call, so they measure only the
        // synchronous part of starting the load.
        FlowManager.obtainFlow("startup").addEvent(
                new FlowEvent("na_lite_load_url_start").setPolicy(FlowEvent.Policy.KEEP));

        // The local path becomes a file URL and still passes through UrlProcessor in loadUrl.
        loadUrl(UrlUtils.toFileUrl(liteFilePath));

        FlowManager.obtainFlow("startup").addEvent(
                new FlowEvent("na_lite_load_url_end").setPolicy(FlowEvent.Policy.KEEP));

        return true;
    }

    /**
     * 记录 fmp 数据
     */
    public void recordFmpFromActions(JSONArray actions) {
        // Null or empty action lists leave the timings unchanged.
        if (actions == null || actions.length() == 0) {
            return;
        }

        // When isWebkitLoaded is true, the front-end actions are ignored and fmp comes from the
        // web view paint callbacks instead.
        if (BdZeusUtil.isWebkitLoaded()) {
            return;
        }

        for (int i = 0; i < actions.length(); i++) {
            JSONObject object = actions.optJSONObject(i);
            if (object == null) {
                continue;
            }
            String actionId = object.optString("actionId");
            long timestamp = object.optLong("timestamp");
            // "fe_lite_fmp" fills fcpTime only if unset and records fmp type "4"; "fe_lite_fcp"
            // always overwrites fcpTime and records type "5". For [{actionId:"fe_lite_fcp",
            // timestamp:1000}], fcpTime becomes 1000 and recordFmp("5", 1000) runs.
            if (TextUtils.equals(actionId, "fe_lite_fmp")) {
                if (paintTiming.fcpTime == 0) {
                    paintTiming.fcpTime = timestamp;
                }
                recordFmp("4", timestamp);
            }

            if (TextUtils.equals(actionId, "fe_lite_fcp")) {
                paintTiming.fcpTime = timestamp;
                recordFmp("5", timestamp);
            }

        }
    }

    public final void recordFmp(String fmpType, long fmpTime) {
        if (DEBUG) {
            new StringBuilder().append("recordFmp fmpType: ").append(fmpType).append(";fmp\uff1a").append(fmpTime);
        }
        // 仅当尚无 fmp 或新的时间更早时更新
        boolean update = paintTiming.fmpTime == 0L || fmpTime < paintTiming.fmpTime;
        // Example: with fmpTime 1200, a new time of 1000 replaces it and the event uses UPDATE; a
        // new time of 1500 keeps 1200 and its type, and the event uses KEEP.
        if (update) {
            paintTiming.fmpTime = fmpTime;
            paintTiming.fmpType = fmpType;
        }
        Flow task = FlowManager.getFlow("startup");
        // Without a startup flow, only paintTiming is updated.
        if (task == null) {
            return;
        }
        task.putExt("isT7Available", FlowManager.isT7Available());
        task.putValue("value", "arrive_success");
        task.putExt("fmp_type", paintTiming.fmpType);
        FlowEvent fmpEvent = new FlowEvent("na_first_meaningful_paint")
                .setTime(paintTiming.fmpTime)
                .setPolicy(update ? FlowEvent.Policy.UPDATE : FlowEvent.Policy.KEEP);
        fmpDataRecorder.setFmpType(paintTiming.fmpType, update);
        fmpDataRecorder.setFmpEvent(fmpEvent, update);
        fmpDataRecorder.setComplete(true);
        task.putData("fmp_data_record", fmpDataRecorder);
        // Adding the event ends the startup flow, and the flow manager is then cleared.
        task.addEvent(fmpEvent).end();
        FlowManager.clear();
    }

    public class PaintTimingClient extends BdSailorWebViewClientExt {

        @Override
        public void onFirstContentfulPaintExt(BdSailorWebView webView, String url) {
            if (isNotLightPageUrl(url)) {
                return;
            }
            super.onFirstContentfulPaintExt(webView, url);
            PaintMonitor.onFirstContentfulPaint(LightFrameWebWidget.this);
            Logger.d(TAG,"onFirstContentfulPaintExt");
            // Unlike the image and text callbacks, fcpTime is overwritten here with the current
            // time even if it was already set.
            paintTiming.fcpTime = System.currentTimeMillis();
            LaunchTracer.getInstance().getPaintTimes().setFcp(paintTiming.fcpTime);

            // deltaTime is used as the first-paint event time and, when no fmp exists yet, as the
            // stored fmpTime.
            long deltaTime = paintTiming.resolveFirstPaintTime();

            Flow task = FlowManager.obtainFlow("startup");

            // The recorder is marked complete and attached to the flow before any fmp is chosen
            // below.
            fmpDataRecorder.setComplete(true);
            task.putData("fmp_data_record", fmpDataRecorder);

            FlowEvent fpEvent = new FlowEvent("na_first_paint")
                    .setTime(deltaTime);

            task.addEvent(fpEvent);
            pageTracker.onFirstPaint();

            // When no fmp exists yet, the stored type comes from resolveFmpType, while the flow
            // ext and the recorder use "1" and the event uses fcpTime.
            if (paintTiming.fmpTime == 0) {
                paintTiming.fmpTime = deltaTime;
                paintTiming.fmpType = paintTiming.resolveFmpType(deltaTime);

                task.putExt("fmp_type", "1");

                FlowEvent fmpEvent = new FlowEvent("na_first_meaningful_paint")
                        .setTime(paintTiming.fcpTime);

                task.addEvent(fmpEvent);

                fmpDataRecorder.setFmpType("1", false);
                fmpDataRecorder.setFmpEvent(fmpEvent, false);
            }
        }

        @Override
        public void onFirstImagePaintExt(BdSailorWebView webView, String url) {
            if (isNotLightPageUrl(url)) {
                return;
            }
            super.onFirstImagePaintExt(webView, url);
            Logger.d(TAG,"onFirstImagePaintExt");
            paintTiming.firstImagePaintTime = System.currentTimeMillis();
            LaunchTracer.getInstance().getPaintTimes().setFirstImagePaint(paintTiming.firstImagePaintTime);
            // First image paint fills fcp and fmp only while they are unset, giving fmp type "3"
            // and a matching startup flow event.
            if (paintTiming.fcpTime == 0) {
                paintTiming.fcpTime = paintTiming.firstImagePaintTime;
            }
            if (paintTiming.fmpTime == 0) {
                paintTiming.fmpTime = paintTiming.firstImagePaintTime;
                paintTiming.fmpType = "3";
                FlowEvent fmpEvent = new FlowEvent("na_first_meaningful_paint")
                        .setTime(paintTiming.firstImagePaintTime);

                Flow task = FlowManager.obtainFlow("startup");
                task.putExt("fmp_type", "3");

                task.addEvent(fmpEvent);

                fmpDataRecorder.setFmpType("3", false);
                fmpDataRecorder.setFmpEvent(fmpEvent, false);
            }
        }

        @Override
        public void onFirstTextPaintExt(BdSailorWebView webView, String url) {
            if (isNotLightPageUrl(url)) {
                return;
            }
            super.onFirstTextPaintExt(webView, url);
            Logger.d(TAG,"onFirstTextPaintExt");
            paintTiming.firstTextPaintTime = System.currentTimeMillis();
            LaunchTracer.getInstance().getPaintTimes().setFirstTextPaint(paintTiming.firstTextPaintTime);
            // Same pattern as image paint, with fmp type "2".
            if (paintTiming.fcpTime == 0) {
                paintTiming.fcpTime = paintTiming.firstTextPaintTime;
            }
            if (paintTiming.fmpTime == 0) {
                paintTiming.fmpTime = paintTiming.firstTextPaintTime;
                paintTiming.fmpType = "2";
                FlowEvent fmpEvent = new FlowEvent("na_first_meaningful_paint")
                        .setTime(paintTiming.firstTextPaintTime);

                Flow task = FlowManager.obtainFlow("startup");
                task.putExt("fmp_type", "2");
                task.addEvent(fmpEvent);

                fmpDataRecorder.setFmpType("2", false);
                fmpDataRecorder.setFmpEvent(fmpEvent, false);
            }
        }

        @Override
        public void onFirstScreenPaintFinishedExt(BdSailorWebView webView, String url){

            if (isNotLightPageUrl(url)) {
                return;
            }

            super.onFirstScreenPaintFinishedExt(webView, url);
            // Once a first-screen fmp (type "0") is stored, later calls return early. Otherwise it
            // replaces any earlier fmp: if a text paint set type "2" at 1000 and the first screen
            // finishes at 1400, fmp becomes 1400 with type "0".
            if (TextUtils.equals(paintTiming.fmpType, "0") && paintTiming.fmpTime > 0) {
                return;
            }
            Logger.d(TAG,"onFirstScreenPaintFinishedExt");
            paintTiming.fmpTime = System.currentTimeMillis();
            paintTiming.fmpType = "0";
            if (paintTiming.fcpTime == 0) {
                paintTiming.fcpTime = System.currentTimeMillis();
            }

            LaunchTracer.getInstance().getPaintTimes().setFmp(paintTiming.fmpTime);
            // The flow is updated and ended only if a startup flow already exists; the page
            // tracker below is notified either way.
            Flow task = FlowManager.getFlow("startup");
            if (task != null) {
                task.putExt("webviewComponent", TextUtils.isEmpty(url) ? "0" : url);
                task.putExt("fmp_type", "0");
                task.putExt("isT7Available", FlowManager.isT7Available());
                task.putValue("value", "arrive_success");
                FlowEvent fmpEvent = new FlowEvent("na_first_meaningful_paint")
                        .setTime(paintTiming.fmpTime)
                        .setPolicy(FlowEvent.Policy.UPDATE);

                // Passing true, as recordFmp does for an earlier time, marks this fmp as an update
                // in the recorder.
                fmpDataRecorder.setFmpType("0",true);
                fmpDataRecorder.setFmpEvent(fmpEvent, true);

                // Ends the startup flow with an UPDATE-policy fmp event and then clears the flow
                // manager.
                task.addEvent(fmpEvent).end();
                FlowManager.clear();
            }

            pageTracker.onFirstScreenPaintFinished();
        }

        @Override
        public void onFirstPaintDidExt(BdSailorWebView webView, String url) {
            if (isNotLightPageUrl(url)) {
                return;
            }
            super.onFirstPaintDidExt(webView, url);
            Logger.d(TAG,"onFirstPaintDidExt");
            paintTiming.firstPaintTime = System.currentTimeMillis();
            // First paint only fills unset timings in paintTiming, using type "2", and adds no
            // flow event.
            if (paintTiming.fmpTime == 0) {
                paintTiming.fmpTime = paintTiming.firstPaintTime;
                paintTiming.fmpType = "2";
            }
            if (paintTiming.fcpTime == 0) {
                paintTiming.fcpTime= paintTiming.firstPaintTime;
            }
        }

    }
}
