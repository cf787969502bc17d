package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.LruCache;

import java.io.InputStream;
import java.net.URL;

import util.ThreadUtils;

/** Loads images by URL on the background executor and keeps them in a memory cache. */
public final class ImageLoader {
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /** Receives a loaded bitmap (null when the load failed) on the main thread. */
    public interface Callback {
        void onLoaded(String key, Bitmap bitmap);
    }

    private ImageLoader() {
    }

    public static boolean hasCache(Uri uri) {
        return uri != null && CACHE.get(uri.toString()) != null;
    }

    /** The cached bitmap, or null. */
    public static Bitmap getCache(Uri uri, Context context) {
        return uri == null ? null : CACHE.get(uri.toString());
    }

    /** Loads {@code url} (http(s) or file) off the main thread, caches it and calls back on the main thread. */
    public static void load(final String url, final Callback callback) {
        ThreadPool.execute(() -> {
            Bitmap bitmap = null;
            if (!TextUtils.isEmpty(url)) {
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    bitmap = null;
                }
            }
            if (bitmap != null) {
                CACHE.put(url, bitmap);
            }
            final Bitmap result = bitmap;
            ThreadUtils.runOnUiThread(() -> callback.onLoaded(url, result));
        }, "ImageLoader");
    }
}
