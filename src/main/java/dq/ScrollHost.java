package dq;

import android.view.View;

/**
 * The scroll host of a page: a view above the content that scrolls with it while enabled.
 */
public class ScrollHost {
    private final View host;
    private boolean enabled;

    public ScrollHost(View host) {
        this.host = host;
    }

    /**
     * @param includeHidden whether a hidden host view still counts
     */
    public boolean isEnabled(boolean includeHidden) {
        return enabled && (includeHidden || host.getVisibility() == View.VISIBLE);
    }

    public View getHost() {
        return host;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
