package urlutil;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** URL helpers of the prefetch code. */
public class UrlUtils {

    /** Trims the URL and drops its fragment and a trailing '?' or '&'. */
    public static String normalizeUrl(String url) {
        String s = url.trim();
        int hash = s.indexOf('#');
        if (hash >= 0) {
            s = s.substring(0, hash);
        }
        while (s.endsWith("?") || s.endsWith("&")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    /** The text between the first '?' and the fragment; "" when there is none. */
    public static String extractQuery(String url) {
        if (url == null) {
            return "";
        }
        int q = url.indexOf('?');
        if (q < 0) {
            return "";
        }
        int hash = url.indexOf('#', q);
        return hash < 0 ? url.substring(q + 1) : url.substring(q + 1, hash);
    }

    /** The query's parameters, values not decoded, in order; null for an empty query. */
    public static Map<String, String> parseQueryMap(String query) {
        if (TextUtils.isEmpty(query)) {
            return null;
        }
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                map.put(pair, "");
            } else {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }

    /** URL-decodes (UTF-8); null for null or a malformed escape. */
    public static String decodeUrl(String s) {
        if (s == null) {
            return null;
        }
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            return null;
        }
    }
}
