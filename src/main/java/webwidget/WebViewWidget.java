package webwidget;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.graphics.Bitmap;

import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.browser.sailor.BdSailorWebViewClient;
import com.baidu.browser.sailor.BdSailorWebViewClientExt;
import com.baidu.swan.apps.core.container.NgWebView;
import com.baidu.swan.apps.model.AppPageInfo;

import appmanager.AppManager;
import log.Logger;
import stats.FlowEvent;
import webconfig.WebViewConfigs;

/**
 * A page's web view with its clients, URL and paint timings. The web view is built in the
 * widget's own context wrapper by {@link #attachBaseContext}, possibly off the main thread, so
 * clients set before it exists are bound once it does.
 */
public abstract class WebViewWidget {
    private static int lastId;

    public final MutableContextWrapper contextWrapper;
    public NgWebView webView;
    /** Told before each load (nullable). */
    public LoadUrlCallback loadUrlCallback;
    /** Told when the page first finishes (nullable). */
    public PageFinishedListener pageFinishedListener;
    /** Top padding (px) the page gets when it starts. */
    public int topInset;
    public final PaintTiming paintTiming = new PaintTiming();
    public final FmpDataRecorder fmpDataRecorder = new FmpDataRecorder();
    public final PageTracker pageTracker = new PageTracker();
    public final WebViewConfigs.Settings settings = new WebViewConfigs.Settings();
    private final String webViewId = String.valueOf(++lastId);
    private WidgetWebViewClient client;
    private BdSailorWebViewClientExt clientExt;

    public WebViewWidget(Context context) {
        contextWrapper = new MutableContextWrapper(context);
        attachBaseContext(context);
    }

    /** Puts the widget in the context and builds its web view. */
    public void attachBaseContext(Context context) {
        contextWrapper.setBaseContext(context);
        createWebView();
        configureSettings(settings);
        bindClients();
    }

    /** Builds {@link #webView}. */
    public abstract void createWebView();

    /** Adjusts the settings of the web view; the base keeps the defaults. */
    public void configureSettings(WebViewConfigs.Settings settings) {
    }

    public abstract void loadUrl(String url);

    public abstract String getWidgetType();

    public abstract boolean isSlidable();

    public abstract boolean isPullRefreshEnabled();

    public synchronized void setWebViewClient(WidgetWebViewClient client) {
        this.client = client;
        bindClients();
    }

    public synchronized void setWebViewClientExt(BdSailorWebViewClientExt clientExt) {
        this.clientExt = clientExt;
        bindClients();
    }

    private synchronized void bindClients() {
        if (webView == null) {
            return;
        }
        if (client != null) {
            webView.setWebViewClient(client);
        }
        if (clientExt != null) {
            webView.setWebViewClientExt(clientExt);
        }
    }

    /** Notes the URL the page is about to load. */
    public void updateUrl(String url) {
        pageTracker.appInfo = new AppPageInfo(AppManager.getInstance().getCurrentApp().getAppId(), url);
    }

    /** The URL the web view shows. */
    public String getUrl() {
        return webView.getUrl();
    }

    /** The id JS messages for this page are addressed to. */
    public String getWebViewId() {
        return webViewId;
    }

    public PageTracker getPageLoadListener() {
        return pageTracker;
    }

    public void destroy() {
        webView.destroy();
    }

    public interface LoadUrlCallback {
        void onLoadUrl();
    }

    public interface PageFinishedListener {
        void onPageFinished(String url);
    }

    /** The widget's client: notes when the page starts and gives it the top inset. */
    public class WidgetWebViewClient extends BdSailorWebViewClient {
        @Override
        public void onPageStarted(BdSailorWebView view, String url, Bitmap favicon) {
            paintTiming.startTime = System.currentTimeMillis();
            view.setPadding(0, topInset, 0, 0);
        }
    }

    /** Paint times of the page in ms (0 = unset); fmpType "0".."6" names the source of FMP. */
    public static class PaintTiming {
        public long startTime;
        public long fcpTime;
        public long fmpTime;
        public long firstImagePaintTime;
        public long firstTextPaintTime;
        public long firstPaintTime;
        public String fmpType;

        /** The first paint (the kernel's, else FCP) in ms after the page started. */
        public long resolveFirstPaintTime() {
            return (firstPaintTime > 0 ? firstPaintTime : fcpTime) - startTime;
        }

        /** FMP type of a first-paint delta: "1" (first paint) unless it precedes the start, then "6". */
        public String resolveFmpType(long firstPaintDelta) {
            return firstPaintDelta >= 0 ? "1" : "6";
        }
    }

    /** The FMP record a flow carries: its type and event (kept unless updated) and whether it is final. */
    public static class FmpDataRecorder {
        private String fmpType;
        private FlowEvent fmpEvent;
        private boolean complete;

        public synchronized void setFmpType(String fmpType, boolean update) {
            if (update || this.fmpType == null) {
                this.fmpType = fmpType;
            }
        }

        public synchronized void setFmpEvent(FlowEvent fmpEvent, boolean update) {
            if (update || this.fmpEvent == null) {
                this.fmpEvent = fmpEvent;
            }
        }

        public synchronized void setComplete(boolean complete) {
            this.complete = complete;
        }

        @Override
        public synchronized String toString() {
            return "{fmp_type=" + fmpType + ", event=" + fmpEvent + ", complete=" + complete + "}";
        }
    }

    /** Follows the page's load and paints and reports them to the log. */
    public static class PageTracker {
        volatile AppPageInfo appInfo;

        public AppPageInfo getAppInfo() {
            return appInfo;
        }

        public void onLoadFinished() {
            report("load finished");
        }

        public void onFirstPaint() {
            report("first paint");
        }

        public void onFirstScreenPaintFinished() {
            report("first screen painted");
        }

        private void report(String what) {
            Logger.d("PageTracker", what + ": " + appInfo);
        }
    }
}
