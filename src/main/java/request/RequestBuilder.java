package request;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Builder of a network call; the request manager sets its client before {@link #build()}. */
public class RequestBuilder {
    private final Request.Builder request;
    private OkHttpClient client;
    private boolean parse;

    public RequestBuilder(String method, String url) {
        request = new Request.Builder().url(url).method(method, null);
    }

    public void addHeader(String name, String value) {
        request.addHeader(name, value);
    }

    public void setClient(OkHttpClient client) {
        this.client = client;
    }

    public void setParse(boolean parse) {
        this.parse = parse;
    }

    /** With {@code useCache} false the call skips the cache and goes to the network. */
    public RequestBuilder setCacheMode(boolean useCache) {
        if (!useCache) {
            request.cacheControl(CacheControl.FORCE_NETWORK);
        }
        return this;
    }

    public RequestCall build() {
        return new RequestCall(client, request.build(), parse);
    }
}
