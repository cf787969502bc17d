/*
 * Rebuilds a URL with extra query parameters appended through Uri.Builder, which encodes the keys
 * and values; a null URL returns null.
 */
package utils;

import android.net.Uri;

import java.util.Map;

public final class UrlUtils {
    private UrlUtils() {
    }

    /** Appends the parameters as an encoded query; null values are left out. */
    public static String addParams(String url, Map<String, String> params) {
        if (url == null) {
            return null;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // params must not be null; existing query parameters stay, and a repeated key is added
        // again rather than replaced.
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        return builder.build().toString();
    }
}
