package com.baidu.swan.apps.model;

/** The app and page URL a page tracker follows. */
public class b_2 {
    public final String appId;
    public final String url;

    public b_2(String appId, String url) {
        this.appId = appId;
        this.url = url;
    }

    @Override
    public String toString() {
        return appId + " " + url;
    }
}
