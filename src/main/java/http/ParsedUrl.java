package http;

import okhttp3.HttpUrl;

/** A validated http(s) URL; {@link #toString()} gives its canonical text. */
public class ParsedUrl {
    private final HttpUrl url;

    private ParsedUrl(HttpUrl url) {
        this.url = url;
    }

    /** Null when {@code s} is not a valid http or https URL. */
    public static ParsedUrl parse(String s) {
        HttpUrl url = HttpUrl.parse(s);
        return url == null ? null : new ParsedUrl(url);
    }

    @Override
    public String toString() {
        return url.toString();
    }
}
