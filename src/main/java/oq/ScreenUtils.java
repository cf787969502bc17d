package oq;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Pair;

import util.UiUtils;

/**
 * dp (from UiUtils) and the placeholder that covers the screen during a capture.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int dp(float dp) {
        return UiUtils.dp2px(dp);
    }

    /**
     * A white bitmap of the display's size.
     */
    public static Bitmap placeholder() {
        Pair<Integer, Integer> size = UiUtils.getDisplaySize();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, size.first), Math.max(1, size.second), Bitmap.Config.RGB_565);
        bitmap.eraseColor(Color.WHITE);
        return bitmap;
    }
}
