package com.baidu.swan.apps.screenshot.capturelongscreen;

/**
 * Descriptor of a capture, the argument of app.longshot.CaptureFilter (no member is read).
 */
public class CaptureInfo {
}
