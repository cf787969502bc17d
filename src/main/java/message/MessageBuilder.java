package message;

import org.json.JSONException;
import org.json.JSONObject;

import swanapp.SwanAppManager;

/**
 * Builds a runtime message of a numeric type for the running app.
 */
public class MessageBuilder {
    private final int type;

    public MessageBuilder(int type) {
        this.type = type;
    }

    public Message build() {
        return new Message(type, SwanAppManager.get().getAppId());
    }

    /** A message to the app's JS: {"type":…,"appId":…}. */
    public static final class Message {
        public final int type;
        public final String appId;

        Message(int type, String appId) {
            this.type = type;
            this.appId = appId;
        }

        JSONObject toJson() {
            try {
                return new JSONObject().put("type", type).put("appId", appId);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
