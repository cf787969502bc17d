package request;

import http.HttpCallback;

/** A GET request for {@link network.HttpManager}, with its callback. */
public class HttpRequest {
    public final String url;
    public final HttpCallback<?> callback;
    /** Sends the app's User-Agent header. */
    public boolean addUserAgent;
    /** Sends the cookies the cookie store holds for the URL. */
    public boolean addCookies;

    public HttpRequest(String url, HttpCallback<?> callback) {
        this.url = url;
        this.callback = callback;
    }
}
