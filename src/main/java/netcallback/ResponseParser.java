package netcallback;

import http.HttpResponse;

import netmeta.ResponseMeta;

/** Callback of {@link request.RequestCall#execute}, called on the background thread. */
public interface ResponseParser {
    /** Parses the response; the returned object goes to {@link #onSuccess}. */
    Object parseResponse(HttpResponse response, int statusCode, ResponseMeta meta);

    void onError(Exception e);

    void onSuccess(Object response, int statusCode);
}
