/*
 * Singleton that reports SwanController's top fragment as the current page.
 */
package runtime;

import controller.SwanController;
import page.PageController;
import page.SwanBaseFragment;

/**
 * Runtime app context: the current page of the current frame.
 */
public final class AppContext {
    private static final AppContext INSTANCE = new AppContext();

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public PageController getCurrentPage() {
        SwanBaseFragment top = SwanController.getInstance().getTopFragment();
        // Null both when there is no top fragment and when the top one is not a PageController.
        return top instanceof PageController ? (PageController) top : null;
    }
}
