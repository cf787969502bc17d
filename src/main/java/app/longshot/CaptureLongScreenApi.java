/*
 * Implements the captureLongScreen call, which checks the optional logo and banner paths from the
 * JSON parameters and asks the page's permission checker for the capture scope. If the scope is
 * granted and no other capture is running, it starts a long screenshot of the current fragment's
 * web view. During the capture, an overlay image and a loading toast are shown, the page view is
 * hidden and the web view is scrolled to the top; restoreView undoes these changes. The static
 * capturing flag is claimed before a capture starts and is cleared in both onSuccess and onFail,
 * so each started capture must end in one of them. The call returns success at once, and the real
 * result arrives later through sendResult.
 */
package app.longshot;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import ao.AuthResult;
import ao.AuthUtils;

import bn.SwanPage;
import bn.SwanRuntime;

import com.baidu.webkit.sdk.WebView;

import fi.SwanAppController;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import oq.ScreenUtils;
import oq.ThreadUtils;

import org.json.JSONObject;

import vb.SwanAppFragment;

import y8.StringUtils;

import zm.ToastUtils;

import dq.ScrollHost;

import l8.BaseApi;
import l8.Host;

import p9.CallResult;

import po.FileUtils;

import ph.SwanAppEnv;

import bo.PermissionManager;

import vq.SimpleCallback;

public class CaptureLongScreenApi extends BaseApi {
    // Guards against a second capture starting while one is still running
    public static final AtomicBoolean capturing = new AtomicBoolean(false);
    /**
     * Width and height passed to the bitmap decoder when startCapture loads the default banner and
     * logo.
     */
    public final int thumbWidth = ScreenUtils.dp(53f);
    public final int thumbHeight = ScreenUtils.dp(3f);
    /**
     * These are static, so every instance shares them; the constructor resets both to null, and
     * the loader callbacks in startCapture fill them.
     */
    public static Bitmap defaultBanner;
    public static Bitmap defaultLogo;
    /**
     * Overlay placed on the decor view during a capture; restoreView sets it to null, and
     * startCapture creates a new one when it is null.
     */
    public ImageView imageView;
    /**
     * Web view of the current fragment, looked up again each time a capture starts.
     */
    public WebView webView;
    /**
     * Page view hidden during a capture and made visible again by restoreView.
     */
    public View pageView;

    public CaptureLongScreenApi(@NonNull Host host) {
        super(host);
        imageView = new ImageView(host.getContext());
        defaultBanner = null;
        defaultLogo = null;
    }

    public CallResult captureLongScreen(String params) {
        trace("#captureLongScreen", false);
        // The returned value only acknowledges the call; the outcome reaches the caller later
        // through sendResult with callbackId.
        return execute(params, true, true, true, new Handler() {
            @Override
            public CallResult handle(SwanPage page, Activity activity, @NonNull JSONObject params, String callbackId) {
                Application application = SwanAppEnv.getApplication();
                // optString yields an empty string when the key is absent, so a missing logo skips
                // the check and an empty path is passed on as the watermark.
                String nativePath = params.optString("logo");
                if (!TextUtils.isEmpty(nativePath)) {
                    nativePath = SwanAppController.get().getFileManager().resolvePath(nativePath);
                    // A path that cannot be resolved or names no existing file rejects the call
                    // with 202, before any permission request or capture.
                    if (nativePath == null || !new File(nativePath).exists()) {
                        return new CallResult(202, "logo path invalid");
                    }
                }
                String logo = nativePath;
                String nativeBanner = params.optString("banner");
                String banner;
                // Without a banner, the literal marker "defaultBanner" is passed instead of a file
                // path; an explicit banner gets the same resolve-and-exists check as the logo.
                if (TextUtils.isEmpty(nativeBanner)) {
                    banner = "defaultBanner";
                } else {
                    banner = SwanAppController.get().getFileManager().resolvePath(nativeBanner);
                    if (banner == null || !new File(banner).exists()) {
                        return new CallResult(202, "banner path invalid");
                    }
                }

                CaptureCallback callback = new CaptureCallback() {
                    @Override
                    public void onFail(@NonNull CallResult error) {
                        sendResult(callbackId, new CallResult(1001, "capture long screen fail"));
                        restoreView();
                        capturing.set(false);
                    }

                    @Override
                    public void onSuccess(@NonNull Bitmap bitmap) {
                        // The view is restored first; the bitmap is then written on the calling
                        // thread, between posting the toast and posting its dismissal.
                        restoreView();
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String msg = StringUtils.truncate("处理中", 14);
                                ToastUtils.make(getAppContext(CaptureLongScreenApi.this), msg)
                                        .setDuration(10).setCancelable(true).setLoading(false);
                            }
                        });
                        String src = saveCapture(CaptureLongScreenApi.this, bitmap);
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.dismiss();
                            }
                        });
                        CallResult result;
                        // saveBitmapToFile returns null when the PNG could not be written, which
                        // turns a finished capture into error 1001.
                        if (!TextUtils.isEmpty(src)) {
                            result = new CallResult(0);
                            result.put("tempFilePath", src);
                        } else {
                            result = new CallResult(1001, "capture long screen fail");
                        }
                        sendResult(callbackId, result);
                        // The flag is cleared only after the result has been sent.
                        capturing.set(false);
                    }
                };

                page.getPermissionChecker()
                        .requestPermission(
                                application,
                                "scope_capture_long_screen",
                                new SimpleCallback<AuthResult<PermissionManager.Scope>>() {
                                    @Override
                                    public void onResult(AuthResult<PermissionManager.Scope> result) {
                                        // A denied scope is reported as 10005 and leaves capturing
                                        // untouched, since no capture was claimed.
                                        if (!AuthUtils.isAuthorized(result)) {
                                            sendResult(callbackId,
                                                    new CallResult(10005, "system deny"));
                                            return;
                                        }
                                        // compareAndSet checks and claims the flag in one atomic
                                        // step, so two granted calls cannot both start; the one
                                        // that loses gets 1004.
                                        if (capturing.compareAndSet(false, true)) {
                                            startCapture(logo, banner, callback);

                                        } else {
                                            sendResult(callbackId,
                                                    new CallResult(1004, "duplicate invoke swan.captureLongScreen"));
                                        }
                                    }
                                });
                return CallResult.success();
            }
        });
    }

    public void startCapture(String logo, String banner, CaptureCallback callback) {
        // Both early exits go through onFail, so the capturing flag claimed by the caller is
        // cleared again.
        Activity activity = SwanRuntime.getInstance().getTopActivity();
        if (activity == null) {
            callback.onFail(new CallResult(1001, "activity is null"));
            return;
        }
        SwanAppFragment fragment = SwanAppController.get().getCurrentFragment();
        if (fragment == null) {
            callback.onFail(new CallResult(1001, "fragment is null"));
            return;
        }

        // The first loader callback decodes the default banner and the second decodes the default
        // logo, each at thumbWidth by thumbHeight.
        SwanAppEnv.getBitmapLoader().load(new SimpleCallback<String>() {
                    @Override
                    public void onResult(String file) {
                        defaultBanner = SwanAppEnv.getBitmapDecoder()
                                .decodeFile(file, thumbWidth, thumbHeight);
                    }
                }, new SimpleCallback<String>() {
                    @Override
                    public void onResult(String file) {
                        defaultLogo = SwanAppEnv.getBitmapDecoder()
                                .decodeFile(file, thumbWidth, thumbHeight);
                    }
                }

        );

        // All view changes and the capture itself run on the UI thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView = (WebView) SwanAppController.get().findView(fragment.getWebViewId());
                // The original scroll position is read before the web view is scrolled to the top,
                // and it is handed to the config as the scroll offset.
                int scrollY = webView.getScrollY();
                FrameLayout frameLayout = (FrameLayout) activity.getWindow().getDecorView();
                if (imageView == null)
                    imageView = new ImageView(SwanAppEnv.getApplication());
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(layoutParams);
                imageView.setImageBitmap(ScreenUtils.placeholder());
                imageView.setClickable(true);
                // The overlay is clickable, so touches on it do not reach the views beneath it
                // during the capture.
                frameLayout.addView(imageView);
                String msg = StringUtils.truncate("分享图生成中", 14);
                ToastUtils.make(getHostContext(CaptureLongScreenApi.this), msg)
                        .setDuration(6).setCancelable(true).setLoading(true);
                webView.setScrollY(0);
                pageView = fragment.getPageView();
                if (pageView != null) {
                    pageView.setVisibility(View.INVISIBLE);
                }

                // The gap height stays 0 unless the fragment has a scroll host that reports itself
                // enabled; in that case the host view's height is used.
                int bottom = 0;
                ScrollHost scrollHost = fragment.getScrollHost();
                if (scrollHost != null) {
                    if (scrollHost.isEnabled(false)) {
                        bottom = scrollHost.getHost().getHeight();
                    }
                }

                // The maximum segment count comes from getQuality; for example, quality level "3"
                // allows 8 segments.
                LongScreenshot.Config config = new LongScreenshot.Config(SwanAppEnv.getApplication())
                        .setWebView(webView)
                        .setCallback(callback)
                        .setWatermarkPath(logo)
                        .setBannerPath(banner)
                        .setMaxSegments(getQuality())
                        .setGapHeight(bottom)
                        .setBottomUp(fragment.isBottomUp())
                        .setScrollOffset(scrollY);

                new LongScreenshot(config).startCapture();
            }
        });
    }

    /**
     * Maps the settings' quality level to a segment count: "1" gives 3, "2" gives 5 and "3" gives
     * 8, while an empty or unknown level falls back to 3.
     */
    public int getQuality() {
        int quality = 3;
        String robustQuality = SwanAppEnv.getSettings().getQualityLevel();
        if (TextUtils.isEmpty(robustQuality)) {
            return quality;
        }
        switch (robustQuality) {
            case "1":
                quality = 3;
                break;
            case "2":
                quality = 5;
                break;
            case "3":
                quality = 8;
                break;
            default:
                quality = 3;
        }
        return quality;
    }

    /**
     * Undoes startCapture's view changes on the UI thread, so both callbacks can call it from
     * whatever thread they run on.
     */
    public void restoreView() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = SwanRuntime.getInstance().getTopActivity();
                // The delayed removal below takes this overlay; a capture started meanwhile makes
                // its own.
                final ImageView overlay = imageView;
                imageView = null;
                if (pageView != null) {
                    pageView.setVisibility(View.VISIBLE);
                }
                SwanAppFragment fragment = SwanAppController.get().getCurrentFragment();
                if (fragment != null) {
                    ScrollHost scrollHost = fragment.getScrollHost();
                    if (scrollHost != null) {
                        // The scroll host is disabled after every capture, whether or not it was
                        // enabled before.
                        scrollHost.setEnabled(false);
                    }
                }
                // The overlay is removed 500 ms later, and only if the activity read above still
                // has a window.
                ThreadUtils.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (overlay != null) {
                            if (activity != null && activity.getWindow() != null) {
                                FrameLayout frameLayout = (FrameLayout) activity.getWindow().getDecorView();
                                frameLayout.removeView(overlay);
                            }
                        }
                    }
                }, 500L);
                // The loading toast is dismissed at once, before the delayed removal of the
                // overlay.
                ToastUtils.dismiss();
            }
        });
    }

    /**
     * Static bridge that the success callback uses to save the bitmap through this instance.
     */
    public static String saveCapture(CaptureLongScreenApi captureLongScreenApi, Bitmap bitmap) {
        return captureLongScreenApi.saveBitmapToFile(bitmap);
    }

    /**
     * Writes the bitmap as screenshot_<currentTimeMillis>.png in the app's temp directory and
     * returns its scheme path, or null when saving fails.
     */
    public final String saveBitmapToFile(Bitmap bitmap) {
        String src = null;
        String appId = SwanRuntime.getInstance().getAppId();
        String tmpDir = FileUtils.getTempDir(appId);
        String fileName = "screenshot_" + System.currentTimeMillis() + ".png";
        File saveFile = LongScreenshot.saveBitmapPng(bitmap, new File(tmpDir, fileName));
        if (saveFile != null) {
            src = FileUtils.getSchemePath(saveFile.getAbsolutePath(), appId);
        }
        return src;
    }

    /**
     * getAppContext and getHostContext both return the same getContext() result.
     */
    public static Context getAppContext(CaptureLongScreenApi captureLongScreenApi) {
        return captureLongScreenApi.getContext();
    }

    public static int getThumbWidth(CaptureLongScreenApi captureLongScreenApi) {
        return captureLongScreenApi.thumbWidth;
    }

    public static int getThumbHeight(CaptureLongScreenApi captureLongScreenApi) {
        return captureLongScreenApi.thumbHeight;
    }

    public static WebView getWebView(CaptureLongScreenApi captureLongScreenApi) {
        return captureLongScreenApi.webView;
    }

    /**
     * Each of these setters stores the given value and returns it.
     */
    public static WebView setWebView(CaptureLongScreenApi captureLongScreenApi, WebView webView) {
        captureLongScreenApi.webView = webView;
        return captureLongScreenApi.webView;
    }

    public static ImageView getImageView(CaptureLongScreenApi captureLongScreenApi) {
        return captureLongScreenApi.imageView;
    }

    public static ImageView setImageView(CaptureLongScreenApi captureLongScreenApi, ImageView imageView) {
        captureLongScreenApi.imageView = imageView;
        return captureLongScreenApi.imageView;
    }

    public static Context getHostContext(CaptureLongScreenApi captureLongScreenApi) {
        return captureLongScreenApi.getContext();
    }

    public static View getPageView(CaptureLongScreenApi captureLongScreenApi) {
        return captureLongScreenApi.pageView;
    }

    public static View setPageView(CaptureLongScreenApi captureLongScreenApi, View pageView) {
        captureLongScreenApi.pageView = pageView;
        return captureLongScreenApi.pageView;
    }

    @Override
    public String getTag() {
        return "Utils";
    }

    @Override
    public String getName() {
        return "CaptureLongScreenApi";
    }
}
