package ph;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes image files to a target size.
 */
public final class BitmapDecoder {
    /**
     * The image at path scaled to width x height, or null when it cannot be decoded.
     */
    public Bitmap decodeFile(String path, int width, int height) {
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        return bitmap == null || width <= 0 || height <= 0 ? null
                : Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
