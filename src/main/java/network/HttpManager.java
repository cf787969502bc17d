/*
 * Turns an HttpRequest into an OkHttp call on one shared client whose dispatcher runs on the app's
 * thread pool. execute builds the request from the URL, adds a user agent and the WebView's
 * cookies for that URL when asked, and enqueues it. Every outcome reaches the request's callback
 * on the UI thread. onFail covers a bad URL, a network error, a non-2xx status or a parse failure,
 * and onSuccess gets the parsed content.
 */
package network;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import androidx.annotation.NonNull;

import java.io.IOException;

import http.HttpCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import ph.SwanAppEnv;
import request.HttpRequest;
import util.ThreadUtils;
import utils.ThreadPool;

/** Runs {@link HttpRequest}s over OkHttp on the app's background executor. */
public final class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();

    private final OkHttpClient client =
            new OkHttpClient.Builder().dispatcher(new Dispatcher(ThreadPool.executor())).build();

    private HttpManager() {
    }

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    /** The program's one OkHttp client, so all its requests share one connection pool. */
    public OkHttpClient getClient() {
        return client;
    }

    /** Sends the request; its callback hears on the main thread. */
    public void execute(final HttpRequest request) {
        @SuppressWarnings("unchecked")
        final HttpCallback<Object> callback = (HttpCallback<Object>) request.callback;
        Request.Builder builder;
        try {
            // The failure is posted to the UI thread here too, so onFail runs on the same thread
            // as it does for network errors.
            builder = new Request.Builder().url(request.url);
        } catch (RuntimeException e) {
            // no URL or not an http(s) one
            ThreadUtils.runOnUiThread(() -> callback.onFail(e));
            return;
        }
        if (request.addUserAgent) {
            builder.header("User-Agent", userAgent());
        }
        String cookies = request.addCookies ? CookieManager.getInstance().getCookie(request.url) : null;
        if (!TextUtils.isEmpty(cookies)) {
            builder.header("Cookie", cookies);
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                ThreadUtils.runOnUiThread(() -> callback.onFail(e));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // try-with-resources closes the response on every path, including a throw from
                // parseResponse. Parsing runs here on the background thread, before the body is
                // closed.
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        // A status outside 200–299, such as 404, becomes an IOException and
                        // reaches onFail with the message "HTTP 404".
                        throw new IOException("HTTP " + r.code());
                    }
                    int code = r.code();
                    Object content = callback.parseResponse(r, code);
                    ThreadUtils.runOnUiThread(() -> callback.onSuccess(content, code));
                } catch (Exception e) {
                    ThreadUtils.runOnUiThread(() -> callback.onFail(e));
                }
            }
        });
    }

    private static String userAgent() {
        return "Android/" + Build.VERSION.RELEASE + " " + SwanAppEnv.getApplication().getPackageName();
    }
}
