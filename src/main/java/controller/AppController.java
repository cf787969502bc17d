/*
 * Returns the current frame's top page only when it is a BaseFragment, and runs a JS event's
 * dispatch script in the web view of the page with the given id, found through SwanAppController.
 */
package controller;

import fragment.BaseFragment;
import page.SwanBaseFragment;
import page.SwanPageFragment;
import event.JsEvent;
import fi.SwanAppController;

/**
 * The top page of the current frame, and JS events to a page's web view.
 */
public final class AppController {
    private static final AppController INSTANCE = new AppController();

    public static AppController getInstance() {
        return INSTANCE;
    }

    public BaseFragment getTopFragment() {
        SwanBaseFragment top = SwanController.getInstance().getTopFragment();
        return top instanceof BaseFragment ? (BaseFragment) top : null;
    }

    public void sendJsMessage(String webViewId, JsEvent event) {
        SwanPageFragment page = SwanAppController.get().findPage(webViewId);
        // Only the top page can match the id, so an event for any other page is not sent.
        if (page != null) {
            page.getWebView().evaluateJavascript(event.toScript(), null);
        }
    }
}
