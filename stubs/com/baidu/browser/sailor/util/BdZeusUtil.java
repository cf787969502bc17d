// Stands in for the browser SDK's kernel utility: here the kernel is never loaded.
package com.baidu.browser.sailor.util;

public final class BdZeusUtil {
    private BdZeusUtil() {
    }

    /** Whether the web kernel is loaded: the stand-in renderer is not it. */
    public static boolean isWebkitLoaded() {
        return false;
    }
}
