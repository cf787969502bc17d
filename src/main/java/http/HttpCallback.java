package http;

import okhttp3.Response;

/**
 * Callback of {@link network.HttpManager}: the response is parsed on the worker thread, then
 * the result (or the failure) is delivered on the main thread. {@code statusCode} is the HTTP status code.
 */
public abstract class HttpCallback<T> {
    public abstract T parseResponse(Response response, int statusCode) throws Exception;

    public abstract void onFail(Exception e);

    public abstract void onSuccess(T content, int statusCode);
}
