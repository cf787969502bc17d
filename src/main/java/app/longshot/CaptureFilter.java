/*
 * Predicate that decides, for each CaptureInfo, whether it is accepted.
 */
package app.longshot;

import com.baidu.swan.apps.screenshot.capturelongscreen.CaptureInfo;

public interface CaptureFilter {
    boolean accept(CaptureInfo captureInfo);
}
