package com.baidu.swan.pms.model;

/**
 * Package-manager record of an app: its id and installed version.
 */
public class PMSAppInfo {
    public final String appId;
    public final String version;

    public PMSAppInfo(String appId, String version) {
        this.appId = appId;
        this.version = version;
    }
}
