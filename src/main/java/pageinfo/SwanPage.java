package pageinfo;

/** The page being opened: the id and version of its app, which locate the app's package. */
public class SwanPage {
    private final String appId;
    private final String version;

    public SwanPage(String appId, String version) {
        this.appId = appId;
        this.version = version;
    }

    public String getAppId() {
        return appId;
    }

    public String getVersion() {
        return version;
    }
}
