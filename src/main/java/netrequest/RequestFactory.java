package netrequest;

import netparams.RequestParams;

import request.RequestBuilder;

/** Creates the builder of a request from its params. */
public class RequestFactory {

    public static RequestBuilder build(RequestParams params) {
        return new RequestBuilder(params.method, params.url);
    }
}
