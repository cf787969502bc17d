// Stands in for the web kernel SDK's request (shaped as android.webkit.WebResourceRequest).
package com.baidu.webkit.sdk;

import android.net.Uri;

public interface WebResourceRequest {
    Uri getUrl();
}
