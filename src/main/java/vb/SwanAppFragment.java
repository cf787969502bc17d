package vb;

import android.view.View;

import dq.ScrollHost;

/**
 * A page as the capture APIs see it.
 */
public interface SwanAppFragment {
    String getWebViewId();

    View getPageView();

    ScrollHost getScrollHost();

    /**
     * True when segments are stitched without cropping the status and title bars.
     */
    boolean isBottomUp();
}
