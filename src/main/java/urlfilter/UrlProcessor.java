package urlfilter;

/** Rewrites a URL before a widget stores and loads it. */
public enum UrlProcessor {
    INSTANCE;

    /** The URL without surrounding blanks (null stays null). */
    public String process(String url) {
        return url == null ? null : url.trim();
    }
}
