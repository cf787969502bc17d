// Stands in for the browser SDK's extended web client: the kernel's paint callbacks.
package com.baidu.browser.sailor;

/** Paint callbacks of the kernel; the base does nothing. */
public class BdSailorWebViewClientExt {
    public void onFirstPaintDidExt(BdSailorWebView webView, String url) {
    }

    public void onFirstContentfulPaintExt(BdSailorWebView webView, String url) {
    }

    public void onFirstTextPaintExt(BdSailorWebView webView, String url) {
    }

    public void onFirstImagePaintExt(BdSailorWebView webView, String url) {
    }

    public void onFirstScreenPaintFinishedExt(BdSailorWebView webView, String url) {
    }
}
