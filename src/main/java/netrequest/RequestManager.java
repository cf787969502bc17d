package netrequest;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.swan.apps.network.NetworkCache;

import netparams.RequestParams;

import network.HttpManager;

import okhttp3.OkHttpClient;

import ph.SwanAppEnv;

import request.RequestBuilder;

/** Hands out the shared HTTP client and applies request params to builders. */
public class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();

    private final OkHttpClient client = HttpManager.getInstance().getClient();

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return SwanAppEnv.getApplication();
    }

    /** Sets the user agent, the client (with the disk cache when enabled) and parsing on the builder. */
    public void dispatch(RequestBuilder builder, RequestParams params) {
        if (!TextUtils.isEmpty(params.userAgent)) {
            builder.addHeader("User-Agent", params.userAgent);
        }
        builder.setClient(params.enableCache
            ? client.newBuilder().cache(NetworkCache.get(getContext())).build() : client);
        builder.setParse(params.enableParse);
    }
}
