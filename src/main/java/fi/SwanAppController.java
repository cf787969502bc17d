package fi;

import android.view.View;

import page.SwanBaseFragment;
import page.SwanPageFragment;
import vb.SwanAppFragment;
import controller.SwanController;
import storage.FileManager;

/**
 * The current page and the page web views of the current frame.
 */
public final class SwanAppController {
    private static final SwanAppController INSTANCE = new SwanAppController();
    private final FileManager fileManager = new FileManager();

    public static SwanAppController get() {
        return INSTANCE;
    }

    public FileManager getFileManager() {
        return fileManager;
    }

    public SwanAppFragment getCurrentFragment() {
        SwanBaseFragment top = SwanController.getInstance().getTopFragment();
        return top instanceof SwanAppFragment ? (SwanAppFragment) top : null;
    }

    /**
     * The page of the current frame whose web view has this id, or null.
     */
    public SwanPageFragment findPage(String webViewId) {
        SwanAppFragment page = getCurrentFragment();
        return page instanceof SwanPageFragment && page.getWebViewId().equals(webViewId)
                ? (SwanPageFragment) page : null;
    }

    public View findView(String webViewId) {
        SwanPageFragment page = findPage(webViewId);
        return page == null ? null : page.getWebView();
    }
}
