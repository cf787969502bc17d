/*
 * Carries one finished prefetch response: the HTTP status code, the body as a JSONObject,
 * JSONArray, raw String or null, the request start time in milliseconds, and the request URL.
 */
package prefetch;

/**
 * 响应数据
 */
public class ResponseData {
    public Object data;
    public int statusCode;
    public long timestamp;
    public String url;

    public ResponseData(int code, Object data, long timestamp, String url) {
        this.statusCode = code;
        this.data = data;
        this.timestamp = timestamp;
        this.url = url;
    }

    @Override
    public String toString() {
        return "ResponseData{" +
            "data=" + data +
            ", code=" + statusCode +
            ", timestamp=" + timestamp +
            ", url='" + url + '\'' +
            '}';
    }
}
