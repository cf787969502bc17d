package slide;

import android.view.MotionEvent;

/**
 * The slide area of a page. A page without one lets the container take every edge swipe.
 */
public class SlideTarget {
    public boolean hasSlideArea() {
        return false;
    }

    public boolean isSlidable(MotionEvent event) {
        return false;
    }
}
