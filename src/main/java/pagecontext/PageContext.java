package pagecontext;

/** Context of a page being opened: its path inside the app package, e.g. "pages/index/index". */
public class PageContext {
    private final String pagePath;

    public PageContext(String pagePath) {
        this.pagePath = pagePath;
    }

    public String getPagePath() {
        return pagePath;
    }
}
