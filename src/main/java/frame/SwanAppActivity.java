/*
 * Creates one SwanFrame per Activity and registers it so it becomes the current frame. It sets the
 * launch Intent's app as the running app and records it in history. It then pushes the single page
 * onto the frame's stack and places its content in the embed view. After that it sets up the
 * half-screen container, the page load and, when applicable, the landscape device view, in that
 * order. Resume and pause toggle the page's active state, and destroy runs the frame's destroy
 * listeners.
 */
package frame;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;
import android.view.ViewGroup;

import java.io.File;

import com.baidu.swan.apps.landscapedevice.LandscapeDeviceDataManager;
import com.baidu.swan.apps.landscapedevice.LandscapeDeviceForegroundView;
import com.baidu.swan.apps.view.SwanAppHalfScreenView;

import apihost.JsBridge;
import app.resources.R;
import core.CoreManager;
import core.SwanCore;
import device.DeviceMode;
import event.AppEvent;
import history.HistoryDatabase;
import landscape.LayoutConfig;
import launch.LaunchInfo;
import lifecycle.ActivityTracker;
import lightframe.LightFrameWebWidget;
import page.SwanPageFragment;
import pagecontext.PageContext;
import pageinfo.SwanPage;
import permission.PermissionRequester;
import ph.SwanAppEnv;
import prefetch.LightFramePrefetchManager;
import runtime.SwanRuntime;
import storage.FileManager;
import swanapp.SwanApp;
import swanapp.SwanAppManager;
import util.UiUtils;

/**
 * The start: runs the app of its launch Intent in a new frame, its page inside the half-screen
 * container, and in landscape the device view beside it.
 */
public class SwanAppActivity extends Activity {
    private SwanFrame frame;
    private SwanPageFragment page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // HistoryDatabase.add and DeviceMode.getMode below read the application from SwanAppEnv,
        // so it must be set first.
        SwanAppEnv.setApplication(getApplication());
        ActivityTracker.getInstance().setTopActivity(this);
        frame = new SwanFrame(this);
        // Added before the page push so that host.FrameManager already reports this frame as
        // current when controllers look up its top page.
        host.FrameManager.getInstance().add(frame);

        LaunchInfo launchInfo = LaunchInfo.fromIntent(getIntent());
        // SwanCore.getPageUrl reads the launch info from this running app, so it is set before the
        // page is opened.
        SwanAppManager.get().setApp(new SwanApp(launchInfo));
        HistoryDatabase.add(launchInfo);

        setContentView(R.layout.swan_app_activity);
        page = new SwanPageFragment(this, launchInfo);
        // Pushing makes this page the frame's top fragment, which AppController and
        // SwanAppController resolve through the current frame.
        frame.getSwanFragmentManager().push(page);
        ViewGroup embedView = findViewById(R.id.embed_view);
        embedView.addView(page.getContentView(),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // openHalfScreen reads the page field, so it must run after the page is created.
        openHalfScreen();
        openPage(page);
        openLandscape();
    }

    public SwanFrame getFrame() {
        return frame;
    }

    public SwanPageFragment getPage() {
        return page;
    }

    /**
     * Attaches the half-screen container and applies the launch's config.
     */
    private void openHalfScreen() {
        SwanAppHalfScreenView halfScreen = findViewById(R.id.half_screen_view);
        halfScreen.attachActivity(this);
        halfScreen.setRuntimeConfig(page.getLaunchInfo().getHalfScreenConfig());
        halfScreen.showWithAnimation();
    }

    /**
     * Loads the page and joins it to the prefetch and the JS bridge.
     */
    private void openPage(SwanPageFragment page) {
        LaunchInfo info = page.getLaunchInfo();
        LightFramePrefetchManager.getInstance().prefetch(new SwanPage(info.getAppId(), info.getAppVersion()),
                new PageContext(info.getPagePath()));
        // Prefetch state is cleared by the listener that SwanFrame.onDestroy runs when the
        // Activity is destroyed.
        frame.addDestroyListener(LightFramePrefetchManager.getInstance()::clear);
        // The installed package directory with a trailing separator, so getPageConfig can build
        // wDir + pagePath + ".json"; when the config is missing it returns an empty object, and
        // the style becomes an empty string.
        String wDir = FileManager.AppDirs.getAppDir(info.getAppId(), info.getAppVersion()).getPath() + File.separator;
        page.getActionBar().setTextStyle(
                SwanCore.getInstance().getPageConfig(wDir, info.getPagePath()).optString("navigationBarTextStyle"));
        LightFrameWebWidget widget = page.getWidget();
        widget.loadPageJs(info.getAppId(), info.getPagePath(), info.getPageUrl());
        frame.addDestroyListener(widget::destroy);
        JsBridge.register(page.getWebView());
        // The runtime is marked ready only after the bridge is registered, so waiting listeners
        // run with the page's web view already bridged; listeners added later are called at once.
        CoreManager.getInstance().setRuntimeReady();
    }

    /**
     * In landscape with the landscape setting on, adds the device view.
     */
    private void openLandscape() {
        if (DeviceMode.getMode() != DeviceMode.LANDSCAPE || !SwanRuntime.getLandscapeDeviceConfig().isEnabled()) {
            return;
        }
        // The view draws the cached data once, so it is added when that data is fresh.
        Runnable addDeviceView = () -> {
            // The data request can complete after the Activity is destroyed, and in that case no
            // view is added.
            if (isDestroyed()) {
                return;
            }
            LandscapeDeviceForegroundView deviceView = new LandscapeDeviceForegroundView(this);
            ((ViewGroup) findViewById(android.R.id.content)).addView(deviceView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Pair<Integer, Integer> size = UiUtils.getDisplaySize(this);
            // The layout uses the display size measured at the moment the view is added, not at
            // the moment of creation.
            deviceView.applyLayoutConfig(LayoutConfig.fromScreen(size.first, size.second));
        };
        if (LandscapeDeviceDataManager.isCacheValid()) {
            addDeviceView.run();
        } else {
            // The data passed to this callback is not used here; the callback only triggers adding
            // the view.
            LandscapeDeviceDataManager.requestDeviceData(data -> addDeviceView.run());
        }
    }

    /**
     * Delivers an app event (such as "resume") to its listeners.
     */
    private void onAppEvent(String name) {
        // A new listener instance is created for each event.
        new LandscapeDeviceDataManager.DeviceDataUpdateListener().onResult(new AppEvent(name));
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.getInstance().setTopActivity(this);
        // Registered again on each resume so that the tracker names this Activity as top whenever
        // it returns to the front.
        page.setActive(true);
        onAppEvent(AppEvent.RESUME);
    }

    @Override
    protected void onPause() {
        // The page is deactivated before super.onPause, mirroring activation after super.onResume.
        page.setActive(false);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the request code and grant results are forwarded; the permission names are dropped.
        PermissionRequester.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        // onDestroy removes the frame from the host list before running its listeners, so host
        // lookups during those listeners no longer return this frame.
        frame.onDestroy();
        ActivityTracker.getInstance().remove(this);
        super.onDestroy();
    }
}
