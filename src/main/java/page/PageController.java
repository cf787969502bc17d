package page;

import android.view.View;

/**
 * The current page: its root view (action bar and content).
 */
public interface PageController {
    View getContentView();
}
