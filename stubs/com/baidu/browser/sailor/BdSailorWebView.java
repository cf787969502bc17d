// Stands in for the browser SDK's kernel view. It renders nothing: like a renderer, loadUrl reports
// the load to the clients on the main thread (page started, first paint, first contentful, text and
// image paints, page finished, first screen painted).
package com.baidu.browser.sailor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.webkit.sdk.WebView;

public class BdSailorWebView extends WebView {
    private final Handler main = new Handler(Looper.getMainLooper());
    private BdSailorWebViewClient client = new BdSailorWebViewClient();
    private BdSailorWebViewClientExt clientExt = new BdSailorWebViewClientExt();

    public BdSailorWebView(Context context) {
        super(context);
    }

    public void setWebViewClient(BdSailorWebViewClient client) {
        this.client = client;
    }

    public void setWebViewClientExt(BdSailorWebViewClientExt clientExt) {
        this.clientExt = clientExt;
    }

    @Override
    public void loadUrl(final String url) {
        super.loadUrl(url);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                BdSailorWebView view = BdSailorWebView.this;
                client.onPageStarted(view, url, null);
                clientExt.onFirstPaintDidExt(view, url);
                clientExt.onFirstContentfulPaintExt(view, url);
                clientExt.onFirstTextPaintExt(view, url);
                clientExt.onFirstImagePaintExt(view, url);
                client.onPageFinished(view, url);
                clientExt.onFirstScreenPaintFinishedExt(view, url);
            }
        });
    }
}
