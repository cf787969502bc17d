package monitor;

import log.Logger;
import webwidget.WebViewWidget;

/** Watches the widgets' paints. */
public final class PaintMonitor {
    private PaintMonitor() {
    }

    /** Reports the kernel's first contentful paint of a widget to the log. */
    public static void onFirstContentfulPaint(WebViewWidget widget) {
        Logger.d("PaintMonitor", "first contentful paint: " + widget.getWidgetType() + " #" + widget.getWebViewId());
    }
}
