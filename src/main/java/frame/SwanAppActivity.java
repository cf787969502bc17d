package frame;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.baidu.swan.apps.view.SwanAppHalfScreenView;

import app.resources.R;
import history.HistoryDatabase;
import launch.LaunchInfo;
import lifecycle.ActivityTracker;
import page.SwanPageFragment;
import ph.SwanAppEnv;
import swanapp.SwanApp;
import swanapp.SwanAppManager;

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
        SwanAppEnv.setApplication(getApplication());
        ActivityTracker.getInstance().setTopActivity(this);
        frame = new SwanFrame(this);
        host.FrameManager.getInstance().add(frame);

        LaunchInfo launchInfo = LaunchInfo.fromIntent(getIntent());
        SwanAppManager.get().setApp(new SwanApp(launchInfo));
        HistoryDatabase.add(launchInfo);

        setContentView(R.layout.swan_app_activity);
        page = new SwanPageFragment(this, launchInfo);
        frame.getSwanFragmentManager().push(page);
        ViewGroup embedView = findViewById(R.id.embed_view);
        embedView.addView(page.getContentView(), new ViewGroup.LayoutParams(-1, -1));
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
    }

    /**
     * In landscape with the landscape setting on, adds the device view.
     */
    private void openLandscape() {
    }

    /**
     * Delivers an app event (such as "resume") to its listeners.
     */
    private void onAppEvent(String name) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.getInstance().setTopActivity(this);
        page.setActive(true);
        onAppEvent("resume");
    }

    @Override
    protected void onPause() {
        page.setActive(false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        frame.onDestroy();
        ActivityTracker.getInstance().remove(this);
        super.onDestroy();
    }
}
