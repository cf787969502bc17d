package utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import fi.SwanAppController;
import util.UiUtils;
import vb.SwanAppFragment;

/**
 * Display helpers: dp and status bar (from UiUtils) and a grab of the page's current frame.
 */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int dpToPx(float dp) {
        return UiUtils.dp2px(dp);
    }

    public static int getStatusBarHeight() {
        return UiUtils.getStatusBarHeight();
    }

    /**
     * The current page's web view as it shows now (its visible, scrolled part), drawn on the UI
     * thread; null when there is no sized web view or drawing takes over 5 s.
     */
    public static Bitmap captureFrame() {
        FutureTask<Bitmap> task = new FutureTask<>(DisplayUtils::drawWebView);
        util.ThreadUtils.runOnUiThread(task);
        try {
            return task.get(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            return null;
        }
    }

    private static Bitmap drawWebView() {
        SwanAppFragment fragment = SwanAppController.get().getCurrentFragment();
        View view = fragment == null ? null : SwanAppController.get().findView(fragment.getWebViewId());
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        Bitmap frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        return frame;
    }
}
