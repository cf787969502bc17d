/*
 * Captures a scrolling web view as one tall image by scrolling it a screen at a time, grabbing a
 * frame at each stop and stitching the frames together. startCapture measures the page and posts a
 * scroll-to-top message to the main-thread handler. That handler scrolls and, 300 ms later, wakes
 * CaptureLoop on a worker thread. CaptureLoop grabs a frame, has the main thread measure again,
 * and replies with the next scroll height or the signal to finish. The threads share the bitmaps
 * list, segmentCount and Config's measured fields, and pass control through message codes 0
 * (scroll and capture), 1 (done) and 2 (failure). On finish the frames are stitched, watermarked
 * and given a footer and banner bar, then the image goes to the callback.
 */
package app.longshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.baidu.webkit.sdk.WebView;

import resources.ColorRes;
import resources.DrawableRes;
import resources.StringRes;
import app.resources.SwanBootstrap;

import lifecycle.ActivityTracker;

import runtime.AppContext;

import permission.PermissionCallback;
import permission.PermissionRequester;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import utils.DisplayUtils;
import utils.FileSaver;
import utils.ThreadPool;
import utils.ThreadUtils;

import app.AppHolder;

import result.CaptureResult;

import page.PageController;

import callback.ResultCallback;

import strings.StringUtils;

import toast.Toaster;

/**
 * 滚动截屏的核心逻辑
 */
public class LongScreenshot {

    /**
     * Gates the measurement logging in measurePage and the stack trace printed by saveBitmapPng.
     */
    public static final boolean DEBUG = SwanBootstrap.enabled;

    public final Context context;
    public final WebView webView;
    /**
     * Frames in capture order: CaptureLoop appends one per stop, and stitchSegmentList reads the
     * first segmentCount of them.
     */
    public final List<Bitmap> bitmaps;
    public final Config config;
    public final CaptureCallback callback;

    /**
     * 截图分段数量
     */
    public int segmentCount;

    /**
     * 子线程 handler
     */
    public Handler workHandler;

    /**
     * 主线程 handler
     */
    public Handler uiHandler;

    /**
     * 初始化参数
     * @param config 参数实例
     */
    public LongScreenshot(Config config) {
        // webView, context and callback are read from the config once here, so setting them on the
        // Config after construction has no effect on this instance.
        this.config = config;
        this.webView = Config.getWebView(config);
        this.context = Config.getContext(config);
        this.callback = Config.getCallback(config);
        bitmaps = new ArrayList<>();
        // Starts the worker thread at construction; it keeps running until a message other than a
        // successful 0 reaches uiHandler.
        initHandlers();
    }

    /**
     * 设置入参
     */
    public static final class Config {

        public final Context context;
        public WebView webView;
        public int contentHeight = 0; // 页面内容高度
        public int pageHeight = 0; // 页面剩余高度
        public int pageCount = 0; // 页面可滚动段落数量
        public int viewHeight = 0; // webview 屏幕展示高度
        /**
         * Each intermediate scroll stop moves down viewHeight + gapHeight times the frame number.
         */
        public int gapHeight; // 每次滚动在屏幕高度之外额外增加的距离
        public boolean bottomUp; // 为 true 时拼接不裁掉顶部状态栏和标题栏
        /**
         * The capture loop gives up once more than 6000 ms have passed since this Config was
         * built, not since startCapture.
         */
        public final long startTime;
        public String watermarkPath; // 水印文件路径
        public String bannerPath; // banner 文件路径
        public CaptureCallback callback;
        /**
         * Caps segmentCount in measurePage; it stays 0 unless setMaxSegments is called.
         */
        public int maxSegments;
        /**
         * Written by measurePage: true when the page has more screens than are captured, so
         * decorateImage lays the faded footer over the bottom of the image instead of appending
         * it.
         */
        public boolean footerOnTop;
        /**
         * Written by measurePage from the web view width; it becomes the width of the stitched
         * image.
         */
        public int pageWidth = 0;
        /**
         * Scroll position the web view is returned to when the capture ends, by success or
         * failure.
         */
        public int scrollOffset;

        public Config(Context ctx) {
            context = ctx;
            startTime = System.currentTimeMillis();
        }

        public static WebView getWebView(Config config) {
            return config.webView;
        }

        public static Context getContext(Config config) {
            return config.context;
        }

        public static int getPageWidth(Config config) {
            return config.pageWidth;
        }

        /**
         * Measurement setters return the value just stored.
         */
        public static int setPageWidth(Config config, int pageWidth) {
            return config.pageWidth = pageWidth;
        }

        public static int getViewHeight(Config config) {
            return config.viewHeight;
        }

        public static int setViewHeight(Config config, int viewHeight) {
            return config.viewHeight = viewHeight;
        }

        public static int getContentHeight(Config config) {
            return config.contentHeight;
        }

        public static int setContentHeight(Config config, int contentHeight) {
            return config.contentHeight = contentHeight;
        }

        public static int getPageCount(Config config) {
            return config.pageCount;
        }

        public static int setPageCount(Config config, int pageCount) {
            return config.pageCount = pageCount;
        }

        /**
         * Adds to pageCount and returns the new total; measurePage uses it to count a final
         * partial screen.
         */
        public static int addPageCount(Config config, int pageCount) {
            return config.pageCount += pageCount;
        }

        public static int getPageHeight(Config config) {
            return config.pageHeight;
        }

        public static int setPageHeight(Config config, int pageHeight) {
            return config.pageHeight = pageHeight;
        }

        public static int getMaxSegments(Config config) {
            return config.maxSegments;
        }

        public static boolean isFooterOnTop(Config config) {
            return config.footerOnTop;
        }

        public static boolean setFooterOnTop(Config config, boolean top) {
            return config.footerOnTop = top;
        }

        public static long getStartTime(Config config) {
            return config.startTime;
        }

        public static CaptureCallback getCallback(Config config) {
            return config.callback;
        }

        public static int getGapHeight(Config config) {
            return config.gapHeight;
        }

        public static boolean isBottomUp(Config config) {
            return config.bottomUp;
        }

        public static String getWatermarkPath(Config config) {
            return config.watermarkPath;
        }

        public static String getBannerPath(Config config) {
            return config.bannerPath;
        }

        public static int getScrollOffset(Config config) {
            return config.scrollOffset;
        }

        /**
         * Builder-style setters return this so calls can be chained.
         */
        public Config setBottomUp(boolean bottomUp) {
            this.bottomUp = bottomUp;
            return this;
        }

        public Config setWatermarkPath(String watermarkPath) {
            this.watermarkPath = watermarkPath;
            return this;
        }

        public Config setMaxSegments(int maxSegments) {
            this.maxSegments = maxSegments;
            return this;
        }

        public Config setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public Config setScrollOffset(int scrollOffset) {
            this.scrollOffset = scrollOffset;
            return this;
        }

        public Config setBannerPath(String bannerPath) {
            this.bannerPath = bannerPath;
            return this;
        }

        public Config setGapHeight(int gapHeight) {
            this.gapHeight = gapHeight;
            return this;
        }

        public Config setCallback(CaptureCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    /**
     * 测量 webview 高度
     * @return 测量是否成功
     */
    public boolean measurePage(int pageIndex) {

        // Without a web view there is nothing to measure, and callers treat false as a failed
        // capture.
        if (null == webView) {
            return false;
        }

        // An unspecified measure spec lets the view report its unconstrained height, which is then
        // taken as the full content height.
        webView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        Config.setPageWidth(config, webView.getWidth());
        Config.setViewHeight(config, webView.getHeight());

        // A zero view height means nothing has been laid out, and it would also divide by zero
        // below.
        if (Config.getViewHeight(config) == 0) {
            return false;
        }

        Config.setContentHeight(config, webView.getMeasuredHeight());
        // Example: contentHeight 2500 and viewHeight 1000 give pageCount 2 and pageHeight 500, so
        // the leftover adds a third, partial page; with contentHeight 2000 pageHeight is 0 and
        // pageCount stays 2.
        Config.setPageCount(config, Config.getContentHeight(config) / Config.getViewHeight(config));
        Config.setPageHeight(config, Config.getContentHeight(config) - Config.getPageCount(config) * Config.getViewHeight(config));

        if (Config.getPageHeight(config) > 0) {
            Config.addPageCount(config, 1);
        }

        // Example: pageCount 3 with maxSegments 2 gives segmentCount 2 and footerOnTop true; with
        // maxSegments 5 segmentCount is 3 and footerOnTop false.
        segmentCount = Math.min(Config.getPageCount(config), Config.getMaxSegments(config));
        Config.setFooterOnTop(config, segmentCount < Config.getPageCount(config));

        if (DEBUG) {
            String.format("=============== 第%s次测量结果 ===============", pageIndex);
        }

        if (DEBUG) {
            String.format("屏幕高度：" + Config.getViewHeight(config));
            String.format("页面剩余高度：" + Config.getPageHeight(config));
            String.format("页面最多滚动次数：" + Config.getPageCount(config));
            String.format("页面高度：" + Config.getContentHeight(config));
        }

        return true;
    }

    /**
     * 初始化主线程和子线程的 handler 和循环逻辑
     */
    public final void initHandlers() {

        // Main-thread side of the loop: it owns every scroll of the web view and turns each worker
        // message into the next scroll, the final image or a failure report.
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {

                Bundle bundle = msg.getData();
                // Every message but 0 ends the capture, and so does a failure on 0, so the worker
                // thread is let go.
                if (msg.what != 0) {
                    workHandler.getLooper().quitSafely();
                }
                switch (msg.what) {
                    case 0:
                        if (bundle == null || null == getWebView(LongScreenshot.this)) {
                            workHandler.getLooper().quitSafely();
                            getCallback(LongScreenshot.this).onFail(new CaptureResult(1001, "height params invalid or null webview"));
                            return;
                        }
                        // Every code-0 message that reaches here was built with a height in its
                        // bundle.
                        int height = bundle.getInt("height");
                        getWebView(LongScreenshot.this).setScrollY(height);
                        // Waiting 300 ms lets the page redraw at its new scroll position before
                        // the worker grabs the frame.
                        getWorkHandler(LongScreenshot.this).sendEmptyMessageDelayed(0, 300);
                        break;
                    case 1:
                        if (getWebView(LongScreenshot.this) != null) {
                            getWebView(LongScreenshot.this).setScrollY(Config.getScrollOffset(getConfig(LongScreenshot.this)));
                        }
                        // Stitching and decorating run in the task handed to ThreadPool.execute
                        // rather than in this handler, so the callback is called from that task.
                        ThreadPool.execute(() -> {
                            final Bitmap bitmap = stitchSegments(LongScreenshot.this, getBitmaps(LongScreenshot.this));
                            final Bitmap newImage = composeImage(LongScreenshot.this, bitmap);
                            // newImage is null when no frames were collected, because
                            // stitchSegmentList and then decorateImage return null.
                            if (newImage != null) {
                                getCallback(LongScreenshot.this).onSuccess(newImage);
                            } else {
                                getCallback(LongScreenshot.this).onFail(new CaptureResult(1001, "ScreenShot decode error"));
                            }
                        }, "genLongScreenBitmap");
                        break;
                    // Code 2 is the failure path for a null frame, the time limit, a failed
                    // measurement and reportFailure.
                    case 2:
                        if (getWebView(LongScreenshot.this) != null) {
                            getWebView(LongScreenshot.this).setScrollY(Config.getScrollOffset(getConfig(LongScreenshot.this)));
                        }
                        getCallback(LongScreenshot.this).onFail(new CaptureResult(1001, "ScreenShot image too large"));
                        break;
                    default:
                        if (getWebView(LongScreenshot.this) != null) {
                            getWebView(LongScreenshot.this).setScrollY(Config.getScrollOffset(getConfig(LongScreenshot.this)));
                        }
                        getCallback(LongScreenshot.this).onFail(new CaptureResult(1001, "invalid handler msg: fail to capture long screen"));
                        break;
                }
            }
        };

        // The worker looper runs CaptureLoop, which waits there for each frame and measurement
        // that the main thread, which also scrolls, makes.
        final HandlerThread workThread = new HandlerThread("ScreenThreadHandler");
        workThread.start();
        // The worker handler has no subclass; CaptureLoop receives its messages as a
        // Handler.Callback.
        workHandler = new Handler(workThread.getLooper(), new CaptureLoop());
    }

    /**
     * 定义截屏循环
     */
    public class CaptureLoop implements Handler.Callback {

        /**
         * Count of frames captured so far; it is never reset, so one LongScreenshot runs one
         * capture.
         */
        public int captureIndex = 0;

        @Override
        public boolean handleMessage(@NonNull Message msg) {

            // Only code 0 starts a capture step; other codes are consumed and ignored.
            if (msg.what == 0) {
                Bitmap bitmap = DisplayUtils.captureFrame();
                // Either no frame could be grabbed or the 6-second limit measured from
                // Config.startTime has passed; both end the capture through code 2.
                if (null == bitmap || System.currentTimeMillis() - Config.getStartTime(getConfig(LongScreenshot.this)) > 6 * 1000) {
                    sendTooLargeMessage();
                    return true;
                }

                getBitmaps(LongScreenshot.this).add(bitmap);

                captureIndex++;

                // Measuring again after every frame refreshes pageCount and segmentCount. A page
                // whose content grows while scrolling therefore changes where the loop stops. The
                // main thread measures, as it scrolls the page.
                FutureTask<Boolean> measured = new FutureTask<>(() -> measurePage(captureIndex));
                // The worker blocks on get until the main thread has run measurePage; an exception
                // thrown there or an interrupted wait counts as a failed measurement.
                ThreadUtils.runOnUiThread(measured);
                boolean measuredOk;
                try {
                    measuredOk = measured.get();
                } catch (Exception e) {
                    measuredOk = false;
                }
                if (!measuredOk) {
                    sendTooLargeMessage();
                    return true;
                }

                Message messageUI = getUiHandler(LongScreenshot.this).obtainMessage();
                messageUI.what = 0;
                Bundle bundle = new Bundle();

                // Example with viewHeight 1000, gapHeight 0, contentHeight 2500 and segmentCount
                // 3: frame 1 asks for 1000, frame 2 is the last stop and asks for 2500, and frame
                // 3 sends code 1 to finish.
                if (captureIndex >= getSegmentCount(LongScreenshot.this)) {
                    messageUI.what = 1;
                } else if (captureIndex == getSegmentCount(LongScreenshot.this) - 1) {
                    // When all pages are captured, the last stop scrolls to the full content
                    // height so the final frame shows the page bottom; when capture is capped, the
                    // last stop keeps the regular step.
                    if (getSegmentCount(LongScreenshot.this) == Config.getPageCount(getConfig(LongScreenshot.this))) {
                        bundle.putInt("height", Config.getContentHeight(getConfig(LongScreenshot.this)));
                    } else {
                        bundle.putInt("height", Config.getViewHeight(getConfig(LongScreenshot.this)) * captureIndex + Config.getGapHeight(getConfig(LongScreenshot.this)) * captureIndex);
                    }
                } else if (captureIndex > 0) {
                    bundle.putInt("height", Config.getViewHeight(getConfig(LongScreenshot.this)) * captureIndex + Config.getGapHeight(getConfig(LongScreenshot.this)) * captureIndex);
                }
                messageUI.setData(bundle);
                // Code 1 carries an empty bundle; the main thread only reads heights for code 0.
                getUiHandler(LongScreenshot.this).sendMessage(messageUI);
            }
            return true;
        }
    }

    /**
     * 开始截屏
     */
    public void startCapture() {

        // A failed first measurement reports through code 2 before any message reaches the worker.
        if (!measurePage(0)) {
            sendTooLargeMessage();
            return;
        }

        Message messageUI = uiHandler.obtainMessage();
        Bundle bundle = new Bundle();
        // The first code-0 message scrolls to the top and triggers frame 1.
        bundle.putInt("height", 0);
        messageUI.setData(bundle);
        messageUI.what = 0;
        uiHandler.sendMessage(messageUI);
    }

    /**
     * Lets code outside this class end a capture through the same failure path.
     */
    public static void reportFailure(LongScreenshot screenShot) {
        screenShot.sendTooLargeMessage();
    }

    /**
     * Code 2 makes uiHandler quit the worker looper, restore scrollOffset and report "image too
     * large".
     */
    public final void sendTooLargeMessage() {
        final Message message = uiHandler.obtainMessage();
        message.what = 2;
        uiHandler.sendMessage(message);
    }

    public static Handler getUiHandler(LongScreenshot screenShot) {
        return screenShot.uiHandler;
    }

    public static int getSegmentCount(LongScreenshot screenShot) {
        return screenShot.segmentCount;
    }

    public static WebView getWebView(LongScreenshot screenShot) {
        return screenShot.webView;
    }

    public static CaptureCallback getCallback(LongScreenshot screenShot) {
        return screenShot.callback;
    }

    public static Handler getWorkHandler(LongScreenshot screenShot) {
        return screenShot.workHandler;
    }

    /**
     * Static wrapper used by the finishing task; returns null for a null input.
     */
    public static Bitmap composeImage(LongScreenshot screenShot, Bitmap bitmap) {
        return screenShot.decorateImage(bitmap);
    }

    @NonNull
    public final Bitmap drawWatermark(Bitmap bitmap) {
        // With no watermark path, or a file that fails to decode, the image comes back unchanged.
        if (TextUtils.isEmpty(Config.getWatermarkPath(config))) {
            return bitmap;
        }
        final Bitmap watermarkBitmap = BitmapFactory.decodeFile(Config.getWatermarkPath(config));
        if (null == watermarkBitmap) {
            return bitmap;
        }
        // 距左边 18dp，距顶部 24dp
        final int left = DisplayUtils.dpToPx(18.0F);
        final int top = DisplayUtils.dpToPx(24.0F);
        // Draws onto the given bitmap in place and returns the same object; the stitched bitmap
        // comes from Bitmap.createBitmap(width, height, config), which is mutable.
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(watermarkBitmap, left, top, null);
        return bitmap;
    }

    /**
     * Builds an 85 dp bar with the banner image on the left and a logo on the right, or returns
     * null if no logo can be found.
     */
    public final Bitmap createBannerBar(int bannerBarWidth) {

        final int bannerBarHeight = DisplayUtils.dpToPx(85.0F);
        final Bitmap bannerBarBitmap = Bitmap.createBitmap(bannerBarWidth, bannerBarHeight, Bitmap.Config.RGB_565);
        final int bgColor = context.getResources().getColor(ColorRes.bannerBackground);

        bannerBarBitmap.eraseColor(bgColor);
        final Canvas canvas = new Canvas(bannerBarBitmap);
        // The bundled default banner is used unless bannerPath names a decodable file other than
        // the literal "defaultBanner".
        Bitmap bannerBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableRes.defaultBanner);

        if (Config.getBannerPath(config) != null && !Config.getBannerPath(config).equals("defaultBanner")) {
            Bitmap tempBitmap = BitmapFactory.decodeFile(Config.getBannerPath(config));
            if (null != tempBitmap) {
                float w = tempBitmap.getWidth();
                float h = tempBitmap.getHeight();

                // 将自定义 banner 缩放到默认 banner 的高度
                float scale = bannerBitmap.getHeight() / h;
                if (scale != 1) {
                    Matrix matrixInside = new Matrix();
                    matrixInside.preScale(scale, scale);
                    // Creating a bitmap from the whole source through a scale matrix yields a
                    // scaled copy; filtering smooths it.
                    bannerBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, (int) w, (int) h, matrixInside, true);
                } else {
                    bannerBitmap = tempBitmap;
                }
            }
        }
        // The logo comes from CaptureLongScreenApi.defaultLogo, then
        // CaptureLongScreenApi.defaultBanner, then the bundled default logo. The bar is null only
        // if all three are missing, and decorateImage then omits it.
        Bitmap logoBitmap = CaptureLongScreenApi.defaultLogo;
        if (null == logoBitmap) {
            logoBitmap = CaptureLongScreenApi.defaultBanner;
            if (null == logoBitmap) {
                logoBitmap = BitmapFactory.decodeResource(AppHolder.get().getResources(), DrawableRes.defaultLogo);
            }
        }
        if (null != logoBitmap) {
            // 左侧绘制 banner，垂直居中
            canvas.drawBitmap(bannerBitmap, DisplayUtils.dpToPx(14.0F), (bannerBarHeight - bannerBitmap.getHeight()) / 2, null);

            // 右侧绘制 logo，上边距与右边距相同
            float top = (bannerBarHeight - logoBitmap.getHeight()) / 2;
            canvas.drawBitmap(logoBitmap, bannerBarWidth - logoBitmap.getWidth() - top, top, null);
            return bannerBarBitmap;
        }
        return null;
    }

    /**
     * Builds a 65 dp white footer with centered text, as wide as the image it goes under.
     */
    @NonNull
    public final Bitmap createFooter(int width) {

        final int footHeight = DisplayUtils.dpToPx(65.0F);

        final Bitmap footBitmap = Bitmap.createBitmap(width, footHeight, Bitmap.Config.RGB_565);
        footBitmap.eraseColor(Color.WHITE);

        Bitmap processedFootBitmap = footBitmap;
        // Only the footer laid over the image is faded; an appended footer stays fully opaque.
        if (Config.isFooterOnTop(config)) {
            // 逐行增加透明度，形成渐变
            int[] pixels = new int[width * footHeight];
            footBitmap.getPixels(pixels, 0, width, 0, 0, width, footHeight);
            int gradualPercent = 50;
            float alpha = 255f * gradualPercent / 100f;
            float alphaPercent = 50;
            // Row r gets alpha 255 × (50 + 50(r + 1) / footHeight) / 100. This rises from about
            // half opacity at the top row to fully opaque at the last row. The increment happens
            // before the first row is written, so the starting value of alpha is never used.
            float gradualUnit = alphaPercent / footHeight;
            for (int j = 0, size = pixels.length; j < size; j++) {
                if (j % width == 0) {
                    alphaPercent += gradualUnit;
                    alpha = 255f * alphaPercent / 100f;
                }
                // Keeps the RGB bits of each pixel and replaces only its alpha byte.
                pixels[j] = (int) alpha << 24 | (0x00FFFFFF & pixels[j]);
            }
            // A bitmap built from a pixel array is immutable, so a mutable copy is made for the
            // Canvas below to draw text on.
            processedFootBitmap = Bitmap.createBitmap(pixels, width, footHeight, Bitmap.Config.ARGB_8888)
                    .copy(Bitmap.Config.ARGB_8888, true);
        }

        Canvas canvas = new Canvas(processedFootBitmap);
        Paint p = new Paint();
        String footerStr = context.getResources().getString(StringRes.longScreenshotFooter);
        p.setColor(context.getResources().getColor(ColorRes.footerText));
        p.setTextSize(DisplayUtils.dpToPx(18.0F));

        p.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = p.getFontMetrics();
        float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
        // Example: font top −20 and bottom 5 give a total height of 25 and offY 7.5, so a 195 px
        // footer puts the baseline at 97 + 7.5 = 104.5.
        float offY = fontTotalHeight / 2 - fontMetrics.bottom; // 基线相对垂直中线的偏移
        float newY = footHeight / 2 + offY;
        canvas.drawText(footerStr, width / 2f, newY, p);

        return processedFootBitmap;
    }

    /**
     * Builds the final image: watermark on the stitched frames, then the footer, then the banner
     * bar below it, all the same width.
     */
    public final Bitmap decorateImage(Bitmap bitmap) {

        // A null stitch result stays null, which the finishing task reports as a decode error.
        if (null == bitmap) {
            return null;
        }

        final Bitmap watermarkBitmap = drawWatermark(bitmap);
        final int width = watermarkBitmap.getWidth();
        final int height = watermarkBitmap.getHeight();
        final Bitmap footerBitmap = createFooter(width);
        final Bitmap bannerBitmap = createBannerBar(width);

        final int additionalHeight = null == bannerBitmap ? 0 : bannerBitmap.getHeight();
        final int newHeight;
        // Example: a 3000 px image, 195 px footer and 255 px banner give height 3255 with the
        // footer drawn over rows 2805 to 3000; otherwise height 3450 with the footer at 3000 and
        // the banner at 3195.
        if (Config.isFooterOnTop(config)) {
            newHeight = height + additionalHeight;
        } else {
            newHeight = height + footerBitmap.getHeight() + additionalHeight;
        }
        final int overlayY = Config.isFooterOnTop(config) ? height - footerBitmap.getHeight() : height;

        // For a degenerate size the watermarked image is returned without footer or banner.
        if (newHeight <= 0 || width <= 0) {
            return watermarkBitmap;
        }

        // The result is RGB_565, so a faded footer blends with the image under it when drawn and
        // no alpha survives.
        final Bitmap newImage = Bitmap.createBitmap(width, newHeight, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(newImage);
        canvas.drawBitmap(watermarkBitmap, 0, 0, null);
        canvas.drawBitmap(footerBitmap, 0, overlayY, null);
        if (null != bannerBitmap) {
            canvas.drawBitmap(bannerBitmap, 0, overlayY + footerBitmap.getHeight(), null);
        }
        return newImage;
    }

    /**
     * Returns the raw list that CaptureLoop fills.
     */
    public static List getBitmaps(LongScreenshot screenShot) {
        return screenShot.bitmaps;
    }

    public static Config getConfig(LongScreenshot screenShot) {
        return screenShot.config;
    }

    public static Bitmap stitchSegments(LongScreenshot screenShot, List bitmaps) {
        return screenShot.stitchSegmentList(bitmaps);
    }

    /**
     * Writes the bitmap as PNG, which ignores the quality value, and returns the file, or null if
     * opening or writing the stream throws an IOException.
     */
    public static File saveBitmapPng(Bitmap bitmap, File file) {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            return null;
        }
        return file;
    }

    // 申请存储权限后将截图文件保存到相册，并回调保存结果
    public static void saveToAlbum(final File file, final ResultCallback<CaptureResult> callback) {
        // The top activity serves both as the permission host and as the toast context.
        final Context context = ActivityTracker.getInstance().getTopActivity();
        // With no activity on top, the save fails at once.
        if (context == null) {
            callback.onResult(new CaptureResult(1001, "图片保存失败，请重试"));
            return;
        }

        final PermissionCallback permissionCallback = new PermissionCallback() {
            @Override
            public void onGranted(String permission) {
                // 授权后保存到相册
                final boolean saved = FileSaver.saveToGallery(context, file);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final int resultCode = saved ? 0 : 1001;
                        final String toastMsg = saved ? "已保存至相册" : "图片保存失败，请重试";
                        callback.onResult(new CaptureResult(resultCode, toastMsg));
                        // The toast text is passed through StringUtils.truncate with a limit of
                        // 14.
                        Toaster.make(context, StringUtils.truncate(toastMsg, 14))
                                .setIcon(null).setGravity(Gravity.CENTER_HORIZONTAL).setCancelable(true).show();
                    }
                });
            }

            @Override
            public void onDenied(int code, String permission) {
                // 保存失败回调
                new StringBuilder().append(permission).append("");
                // A denial reports code 10005 with the permission name as its message and shows no
                // toast.
                callback.onResult(new CaptureResult(10005, permission));
            }
        };
        // The outcome arrives only through permissionCallback.
        PermissionRequester.request("android.permission.WRITE_EXTERNAL_STORAGE", new String[]{
                "android.permission.WRITE_EXTERNAL_STORAGE"}, 7204, context, permissionCallback);
    }

    /**
     * 图片数组拼接成一张长截屏安照片对象
     * @param bitmaps 截图数组
     * @return 长截屏图片
     */
    public final Bitmap stitchSegmentList(List<Bitmap> bitmaps) {

        // No frames gives null, which the caller reports as a decode error.
        if (bitmaps.size() <= 0) {
            return null;
        }

        // The status bar height and action bar height together form allJumpHeight.
        int statusBarHeight = DisplayUtils.getStatusBarHeight();
        PageController currentPage = AppContext.getInstance().getCurrentPage();
        View swanWebPage = null == currentPage ? null : currentPage.getContentView();
        // The content view holds the action bar over the web view, so the bar is their difference.
        int swanWebActionBarHeight = null == swanWebPage ? 0 : swanWebPage.getHeight() - webView.getHeight();

        // The stitched width is the web view width measured in measurePage.
        int tempContentWidth = Config.getPageWidth(config);
        int tempContentHeight;

        // 状态栏和标题栏的总高度，拼接时需要裁掉
        final int allJumpHeight = statusBarHeight + swanWebActionBarHeight;
        // Example with 1000 px frames, contentHeight 2500, pageCount 3 and allJumpHeight 200: when
        // all three pages are captured and bottomUp is off, the height is 2500 − 200 × 2 = 2100;
        // capped at segmentCount 2 it is 1000 × 2 − 200 × 2 = 1600.
        if (segmentCount == Config.getPageCount(config)) {
            if (Config.isBottomUp(config)) {
                tempContentHeight = Config.getContentHeight(config);
            } else {
                tempContentHeight = Config.getContentHeight(config) - allJumpHeight * (segmentCount - 1);
            }
        } else {
            tempContentHeight = Config.getViewHeight(config) * segmentCount;
            if (!Config.isBottomUp(config)) {
                tempContentHeight -= allJumpHeight * segmentCount;
            }
        }

        final Bitmap tempBitmap = Bitmap.createBitmap(tempContentWidth, tempContentHeight, Bitmap.Config.RGB_565);
        final Canvas tempCanvas = new Canvas(tempBitmap);
        final Paint paint = new Paint();

        for (int i = 0; i < segmentCount; i++) {

            final Bitmap b = bitmaps.get(i);
            final float stackHeight; // 当前分段在长图中的起始 y 坐标
            final RectF currentRectF;
            final Rect currentRect;
            if (Config.isBottomUp(config)) {
                // With bottomUp each frame is stacked whole; otherwise each step loses
                // allJumpHeight rows, so in the example above frames start at 0, 800 and 1600.
                stackHeight = b.getHeight() * i;
            } else {
                stackHeight = (b.getHeight() - allJumpHeight) * i;
            }
            // Only reachable when every page is captured; the last frame was scrolled to the
            // content end, so its bottom pageHeight rows are the unseen part. In the example,
            // source rows 500 to 1000 go to 1600 to 2100.
            if (i == Config.getPageCount(config) - 1 && Config.getPageHeight(config) > 0) {
                // 最后一段只剩不足一屏的高度，只画截图底部剩余的部分
                int offset = b.getHeight() - Config.getPageHeight(config);
                currentRect = new Rect(0, offset, b.getWidth(), b.getHeight());
                currentRectF = new RectF(0, stackHeight, b.getWidth(), Config.getPageHeight(config) + stackHeight);
            } else if (Config.isBottomUp(config)) {
                // 取整张截图
                currentRect = new Rect(0, 0, b.getWidth(), b.getHeight());
                currentRectF = new RectF(0, stackHeight, b.getWidth(), b.getHeight() + stackHeight);
            } else {
                // 舍弃截图顶部状态栏和标题栏的高度
                currentRect = new Rect(0, allJumpHeight, b.getWidth(), b.getHeight());
                currentRectF = new RectF(0, stackHeight, b.getWidth(), b.getHeight() + stackHeight - allJumpHeight);
            }

            // Source and destination rectangles have equal sizes, so each frame slice is copied
            // without scaling.
            tempCanvas.drawBitmap(b, currentRect, currentRectF, paint);
        }
        return tempBitmap;
    }
}
