/*
 * Holds a call's numeric code, message and optional data object. put builds the data object on
 * first use, toJson wraps all three into the object the page receives, and success() gives code 0
 * with an empty message.
 */
package p9;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Outcome of a bridge API call, sent to JS as {"errno":code,"errmsg":message,"data":{...}}.
 */
public class CallResult {
    protected final int code;
    protected final String message;
    protected JSONObject data;

    public CallResult(int code) {
        this(code, "");
    }

    public CallResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static CallResult success() {
        return new CallResult(0);
    }

    public int getCode() {
        return code;
    }

    public void put(String key, Object value) {
        try {
            // Data stays null until the first put, so a result with no data has no "data" key in
            // its JSON.
            if (data == null) {
                data = new JSONObject();
            }
            data.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("errno", code);
            // A null message is sent as "", so errmsg is always a string.
            json.put("errmsg", message == null ? "" : message);
            if (data != null) {
                json.put("data", data);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
