package apihost;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import apiresult.ApiResult;

import app.longshot.CaptureLongScreenApi;

import com.baidu.webkit.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import p9.CallResult;

import prefetch.LightFrameFetchDataApi;

import util.ThreadUtils;

/** The page's JS bridge: routes API calls to their APIs and delivers later results to the page. */
public class JsBridge implements ApiHost {
    public static final String NAME = "swanBridge";

    private final WebView webView;
    private final LightFrameFetchDataApi fetchDataApi;
    private final CaptureLongScreenApi captureLongScreenApi;

    public JsBridge(WebView webView) {
        this.webView = webView;
        fetchDataApi = new LightFrameFetchDataApi(this);
        captureLongScreenApi = new CaptureLongScreenApi(this);
    }

    /** Creates a bridge for the page's web view and registers it there as {@link #NAME}. */
    public static void register(WebView webView) {
        webView.addJavascriptInterface(new JsBridge(webView), NAME);
    }

    /** Runs the API and returns its synchronous result as JSON. */
    @JavascriptInterface
    public String invoke(String apiName, String paramsJson) {
        CallResult result;
        switch (apiName) {
            case "getBackgroundFetchData":
                try {
                    String json = TextUtils.isEmpty(paramsJson) ? "{}" : paramsJson;
                    result = fetchDataApi.handleRequest(new JSONObject(json));
                } catch (JSONException e) {
                    result = new ApiResult(202, "invalid params");
                }
                break;
            case "captureLongScreen":
                result = captureLongScreenApi.captureLongScreen(paramsJson);
                break;
            default:
                result = new ApiResult(302, "unknown api " + apiName);
        }
        return result.toJson().toString();
    }

    @Override
    public Context getContext() {
        return webView.getContext();
    }

    /** Posts "cb(json)" to the page's web view on the main thread. */
    @Override
    public void deliver(String cb, CallResult result) {
        final String script = cb + "(" + result.toJson() + ")";
        ThreadUtils.runOnUiThread(() -> webView.evaluateJavascript(script, null));
    }
}
