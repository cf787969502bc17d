package com.baidu.swan.apps.network;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import okhttp3.Cache;

/** The HTTP disk cache of the program's requests, in the app's cache directory. */
public class NetworkCache {
    private static Cache cache;

    public static synchronized Cache get(Context context) {
        File dir = new File(context.getCacheDir(), "swan_http");
        if (cache == null || !cache.directory().equals(dir)) {
            cache = new Cache(dir, 10L * 1024 * 1024);
        }
        return cache;
    }

    /** Removes the cached response of the URL {@code key}, if any. */
    public static void removeCache(Context context, String key) {
        try {
            for (Iterator<String> it = get(context).urls(); it.hasNext(); ) {
                if (it.next().equals(key)) {
                    it.remove();
                }
            }
        } catch (IOException e) {
            // the cache could not be read: nothing to remove
        }
    }
}
