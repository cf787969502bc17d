package com.baidu.swan.apps.core.container;

import android.content.Context;

import com.baidu.browser.sailor.BdSailorWebView;

/** The web view of the app's pages. */
public class NgWebView extends BdSailorWebView {
    public NgWebView(Context context) {
        super(context);
    }
}
