package controller;

import android.util.Pair;

import frame.SwanFrame;
import host.FrameManager;
import page.SwanBaseFragment;
import pagestack.SwanFragmentManager;
import util.UiUtils;

/**
 * Display size and the page stack of the current frame.
 */
public final class SwanController {
    private static final SwanController INSTANCE = new SwanController();

    public static SwanController getInstance() {
        return INSTANCE;
    }

    public Pair<Integer, Integer> getDisplaySize() {
        return UiUtils.getDisplaySize();
    }

    public SwanFragmentManager getSwanFragmentManager() {
        SwanFrame frame = FrameManager.getInstance().getCurrentFrame();
        return frame == null ? null : frame.getSwanFragmentManager();
    }

    /**
     * The top page of the current frame, or null.
     */
    public SwanBaseFragment getTopFragment() {
        SwanFragmentManager manager = getSwanFragmentManager();
        return manager == null ? null : manager.getTopFragment();
    }
}
