package com.baidu.swan.apps.model;

/** The app and page URL a page tracker follows. */
public class AppPageInfo {
    public final String appId;
    public final String url;

    public AppPageInfo(String appId, String url) {
        this.appId = appId;
        this.url = url;
    }

    @Override
    public String toString() {
        return appId + " " + url;
    }
}
