package apibase;

import android.util.Log;

import apihost.ApiHost;

import apiresult.ApiResult;

import logging.SwanLog;

/** Base of the apibase API family: results reach the page's JS through the host. */
public abstract class BaseApi {
    private final ApiHost host;

    public BaseApi(ApiHost host) {
        this.host = host;
    }

    /** Traces a call ({@code isError} false) or logs a failure under the API's name. */
    public void reportError(String message, boolean isError) {
        if (isError) {
            Log.e(getApiName(), message);
        } else {
            SwanLog.log(getApiName(), message);
        }
    }

    /** Delivers the result to the page as a call of the JS function {@code callbackId}. */
    public void callback(String callbackId, ApiResult result) {
        host.deliver(callbackId, result);
    }

    public abstract String getApiName();
}
