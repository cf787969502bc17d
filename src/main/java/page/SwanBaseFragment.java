package page;

import android.view.MotionEvent;

import com.baidu.swan.apps.view.SwanAppActionBar;

import container.PageContainer;
import slide.SlideTarget;

/**
 * Base of the pages of a frame's stack.
 */
public abstract class SwanBaseFragment {
    public abstract SwipeHelper getSwipeHelper();

    public abstract SlideTarget getSlideTarget();

    /**
     * Whether the page itself takes this touch (so the container does not drag).
     */
    public abstract boolean consumesTouch(MotionEvent event, boolean offsetUp);

    public abstract SwanAppActionBar getActionBar();

    public abstract PageContainer getPageContainer();

    /**
     * Whether a swipe from the left edge may close the page.
     */
    public static class SwipeHelper {
        private boolean enabled = true;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
