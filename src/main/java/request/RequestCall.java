package request;

import http.HttpResponse;

import java.io.IOException;

import netcallback.ResponseParser;

import netmeta.ResponseMeta;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import utils.ThreadPool;

/** One HTTP call, run on the background executor. */
public class RequestCall {
    private final OkHttpClient client;
    private final Request request;
    private final boolean parse;

    RequestCall(OkHttpClient client, Request request, boolean parse) {
        this.client = client;
        this.request = request;
        this.parse = parse;
    }

    /**
     * Runs the call in the background: the parser parses the response (when parsing is on) and gets
     * onSuccess, or gets onError when the call fails.
     */
    public void execute(ResponseParser parser) {
        ThreadPool.execute(() -> {
            try (Response r = client.newCall(request).execute()) {
                HttpResponse response = new HttpResponse(r);
                Object result = parse ? parser.parseResponse(response, r.code(),
                    new ResponseMeta(r.sentRequestAtMillis(), r.receivedResponseAtMillis())) : response;
                parser.onSuccess(result, r.code());
            } catch (IOException e) {
                parser.onError(e);
            }
        }, "RequestCall");
    }
}
