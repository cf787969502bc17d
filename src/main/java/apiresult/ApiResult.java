package apiresult;

import java.util.Iterator;

import org.json.JSONObject;

import p9.CallResult;

/** Result of an API of the apibase family: 0 ok, 201 JSON error, 202 bad param, 302 unknown API, 1001 failure. */
public class ApiResult extends CallResult {

    public ApiResult(int code) {
        super(code);
    }

    public ApiResult(int code, String message) {
        super(code, message);
    }

    /** Carries {@code data}; with {@code copy} its entries are copied, so later edits don't show. */
    public ApiResult(int code, JSONObject data, boolean copy) {
        super(code);
        if (!copy) {
            this.data = data;
            return;
        }
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            put(key, data.opt(key));
        }
    }
}
