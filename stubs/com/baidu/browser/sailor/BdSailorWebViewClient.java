// Stands in for the browser SDK's web client (the WebViewClient of the kernel view).
package com.baidu.browser.sailor;

import android.graphics.Bitmap;

import com.baidu.webkit.sdk.WebResourceRequest;
import com.baidu.webkit.sdk.WebResourceResponse;

/** Load callbacks of the kernel view; the base lets every load through unchanged. */
public class BdSailorWebViewClient {
    public void onPageStarted(BdSailorWebView webView, String url, Bitmap favicon) {
    }

    public WebResourceResponse shouldInterceptRequest(BdSailorWebView webView, WebResourceRequest request) {
        return null;
    }

    public boolean shouldOverrideUrlLoading(BdSailorWebView webView, String url) {
        return false;
    }

    public void doUpdateVisitedHistory(BdSailorWebView webView, String url, boolean isReload) {
    }

    public void onPageFinished(BdSailorWebView webView, String url) {
    }
}
