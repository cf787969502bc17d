package runtime;

import controller.SwanController;
import page.PageController;
import page.SwanBaseFragment;
import pagestack.SwanFragmentManager;

/**
 * Runtime app context: the current page of the current frame.
 */
public final class AppContext {
    private static final AppContext INSTANCE = new AppContext();

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public PageController getCurrentPage() {
        SwanFragmentManager manager = SwanController.getInstance().getSwanFragmentManager();
        SwanBaseFragment top = manager == null ? null : manager.getTopFragment();
        return top instanceof PageController ? (PageController) top : null;
    }
}
