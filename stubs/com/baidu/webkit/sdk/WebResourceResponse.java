// Stands in for the web kernel SDK's response (shaped as android.webkit.WebResourceResponse).
package com.baidu.webkit.sdk;

import java.io.InputStream;

public class WebResourceResponse {
    private final String mimeType;
    private final InputStream data;

    /** A response of the given MIME type and encoding (null = the type's default) reading from data. */
    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        this.mimeType = mimeType;
        this.data = data;
    }

    public String getMimeType() {
        return mimeType;
    }

    public InputStream getData() {
        return data;
    }
}
