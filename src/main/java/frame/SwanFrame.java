package frame;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import pagestack.SwanFragmentManager;

/**
 * One open app frame: its Activity, page stack, config and screen mode.
 */
public class SwanFrame {
    private final Activity activity;
    private final SwanFragmentManager fragmentManager = new SwanFragmentManager();
    private final FrameConfig frameConfig = new FrameConfig();
    private final List<Runnable> destroyListeners = new ArrayList<>();
    private Runnable finishHandler;
    private String screenMode;

    public SwanFrame(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public SwanFragmentManager getSwanFragmentManager() {
        return fragmentManager;
    }

    public FrameConfig getFrameConfig() {
        return frameConfig;
    }

    public String getScreenMode() {
        return screenMode;
    }

    public void onScreenModeChanged(String mode) {
        screenMode = mode;
        Log.i("SwanFrame", "screen mode: " + mode);
    }

    /**
     * Set by the container that closes the frame with its own exit; without one the Activity ends.
     */
    public void setFinishHandler(Runnable handler) {
        finishHandler = handler;
    }

    public void finish() {
        if (finishHandler != null) {
            finishHandler.run();
        } else {
            activity.finish();
        }
    }

    public void addDestroyListener(Runnable listener) {
        destroyListeners.add(listener);
    }

    /**
     * Called by the Activity when it is destroyed.
     */
    public void onDestroy() {
        host.FrameManager.getInstance().remove(this);
        for (Runnable listener : destroyListeners) {
            listener.run();
        }
    }
}
