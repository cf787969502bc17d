/*
 * Writes info-level messages to Android's log under the given tag.
 */
package logging;

import android.util.Log;

public final class SwanLog {
    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
