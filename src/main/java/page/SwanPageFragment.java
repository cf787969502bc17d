/*
 * Builds a page in its constructor. It inflates swan_page, titles the action bar with the launch's
 * app name, wraps the page_container view in a PageContainer, fills it with a new light-frame
 * widget's web view, and attaches a ScrollHost to the action bar. The object then answers the
 * stack, touch and page interfaces from these views. It also keeps two pieces of state: the active
 * flag set by setActive, and the swipe helper's enabled state.
 */
package page;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.swan.apps.view.SwanAppActionBar;
import com.baidu.webkit.sdk.WebView;

import app.resources.R;
import container.PageContainer;
import dq.ScrollHost;
import fragment.PageFragment;
import launch.LaunchInfo;
import lightframe.LightFrameWebWidget;
import slide.SlideTarget;
import vb.SwanAppFragment;

/**
 * The page: a plain object owning the page views (action bar, page container, the light-frame widget's web view).
 */
public class SwanPageFragment extends SwanBaseFragment implements SwanAppFragment, PageFragment, PageController {
    private final View contentView;
    private final SwanAppActionBar actionBar;
    private final PageContainer pageContainer;
    private final LightFrameWebWidget widget;
    private final WebView webView;
    private final ScrollHost scrollHost;
    private final SwipeHelper swipeHelper = new SwipeHelper();
    private final SlideTarget slideTarget = new SlideTarget();
    private final LaunchInfo launchInfo;
    private boolean active;

    public SwanPageFragment(Activity activity, LaunchInfo launchInfo) {
        this.launchInfo = launchInfo;
        // With a null parent the inflated root has no layout params until the code that shows
        // getContentView adds it to a parent.
        contentView = LayoutInflater.from(activity).inflate(R.layout.swan_page, null);
        actionBar = contentView.findViewById(R.id.action_bar);
        actionBar.setTitle(launchInfo.getAppName());
        ViewGroup container = contentView.findViewById(R.id.page_container);
        pageContainer = new PageContainer(container);
        widget = new LightFrameWebWidget(activity);
        webView = widget.webView;
        container.addView(webView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollHost = new ScrollHost(actionBar);
    }

    public LaunchInfo getLaunchInfo() {
        return launchInfo;
    }

    public WebView getWebView() {
        return webView;
    }

    public LightFrameWebWidget getWidget() {
        return widget;
    }

    /**
     * The widget's id is how messages reach this page's JS; MessageDispatcher, for one, sends to
     * the current page's id.
     */
    @Override
    public String getWebViewId() {
        return widget.getWebViewId();
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public View getPageView() {
        return pageContainer.getView();
    }

    @Override
    public ScrollHost getScrollHost() {
        return scrollHost;
    }

    @Override
    public boolean isBottomUp() {
        return false;
    }

    @Override
    public boolean isPageActive() {
        // This only reports the flag from setActive, which is false until setActive(true) is
        // called.
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public SwipeHelper getSwipeHelper() {
        return swipeHelper;
    }

    @Override
    public SlideTarget getSlideTarget() {
        return slideTarget;
    }

    /**
     * A page scrolled down keeps downward drags for its own scrolling.
     */
    @Override
    public boolean consumesTouch(MotionEvent event, boolean offsetUp) {
        // For example, with the web view scrolled 120px down, a drag with offsetUp false is kept
        // by the page. At scroll 0, or with offsetUp true, the container may drag instead.
        return !offsetUp && webView.getScrollY() > 0;
    }

    @Override
    public SwanAppActionBar getActionBar() {
        return actionBar;
    }

    @Override
    public PageContainer getPageContainer() {
        return pageContainer;
    }
}
