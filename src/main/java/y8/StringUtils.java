/*
 * Forwards truncate unchanged to strings.StringUtils; the class cannot be instantiated.
 */
package y8;

/**
 * Same as strings.StringUtils.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static String truncate(String s, int max) {
        return strings.StringUtils.truncate(s, max);
    }
}
