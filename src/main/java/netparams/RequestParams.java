package netparams;

/** Parameters of a network request. */
public class RequestParams {
    public String method;
    public String url;
    public String userAgent;
    /** Use the HTTP cache on disk. */
    public boolean enableCache;
    /** Hand the response to the parser; otherwise straight to onSuccess. */
    public boolean enableParse;
}
