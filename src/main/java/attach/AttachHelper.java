package attach;

import android.view.View;
import android.view.ViewGroup;

/**
 * Ties a showing container to the key input of its window, so the back key reaches the app
 * inside; a hidden one lets nothing inside take the focus.
 */
public class AttachHelper {
    public void attach(View view) {
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        }
        view.requestFocus();
    }

    public void detach(View view) {
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
        view.clearFocus();
    }
}
