package com.baidu.swan.apps.api.module.network;

import android.os.Build;

import launch.LaunchInfo;

import swanapp.SwanAppManager;

/** Headers the program's requests carry. */
public class NetworkUtils {

    /** The web view's user agent with the app's mark: "swan/&lt;appKey&gt;". */
    public static String getUserAgent(String appKey) {
        return "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL
            + ") swan/" + appKey;
    }

    /** The running app's page as an app-scheme URL: swan://&lt;appId&gt;/&lt;version&gt;/&lt;page path&gt;. */
    public static String getReferer() {
        LaunchInfo info = SwanAppManager.get().getApp().getLaunchInfo();
        return "swan://" + info.getAppId() + "/" + info.getAppVersion() + "/" + info.getPagePath();
    }
}
