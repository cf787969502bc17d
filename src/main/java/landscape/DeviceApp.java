package landscape;

/** One app of the landscape device list: name, id, icon URL and the scheme that opens it. */
public class DeviceApp {
    private final String name;
    private final String appId;
    private final String iconUrl;
    private final String scheme;

    public DeviceApp(String name, String appId, String iconUrl, String scheme) {
        this.name = name;
        this.appId = appId;
        this.iconUrl = iconUrl;
        this.scheme = scheme;
    }

    public String getName() {
        return name;
    }

    public String getAppId() {
        return appId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getScheme() {
        return scheme;
    }
}
