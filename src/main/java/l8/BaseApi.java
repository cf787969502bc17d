package l8;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import bn.SwanPage;
import bn.SwanRuntime;

import org.json.JSONException;
import org.json.JSONObject;

import p9.CallResult;

/**
 * Base of the bridge APIs: unpacks a call's params JSON (its "cb" is the callback id), runs the
 * handler and delivers later results to the page through the host.
 */
public abstract class BaseApi {
    private final Host host;

    protected BaseApi(Host host) {
        this.host = host;
    }

    /**
     * Runs one call of the API.
     */
    public interface Handler {
        CallResult handle(SwanPage page, Activity activity, JSONObject params, String callbackId);
    }

    /**
     * Logs a call's entry (or an error) under the API's tag.
     */
    public void trace(String label, boolean error) {
        String msg = getName() + label;
        if (error) {
            Log.e(getTag(), msg);
        } else {
            Log.d(getTag(), msg);
        }
    }

    /**
     * Parses the params JSON and runs the handler synchronously, returning its result. Each flag
     * makes one thing required: the "cb" callback id, a top Activity, a running app.
     */
    public CallResult execute(String paramsJson, boolean needCallback, boolean needActivity, boolean needApp,
                              Handler handler) {
        JSONObject params;
        try {
            params = new JSONObject(paramsJson == null ? "" : paramsJson);
        } catch (JSONException e) {
            return new CallResult(201, "invalid params json");
        }
        String callbackId = params.optString("cb");
        if (needCallback && TextUtils.isEmpty(callbackId)) {
            return new CallResult(202, "cb is required");
        }
        Activity activity = SwanRuntime.getInstance().getTopActivity();
        if (needActivity && activity == null) {
            return new CallResult(1001, "activity is null");
        }
        SwanPage page = SwanPage.current();
        if (needApp && page == null) {
            return new CallResult(1001, "no running app");
        }
        return handler.handle(page, activity, params, callbackId);
    }

    /**
     * Delivers an async result to the page's callback.
     */
    public void sendResult(String callbackId, CallResult result) {
        host.deliver(callbackId, result);
    }

    public Context getContext() {
        return host.getContext();
    }

    public abstract String getTag();

    public abstract String getName();
}
