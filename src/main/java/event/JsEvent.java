package event;

import org.json.JSONObject;

/**
 * A named event for a page's JS, with optional data.
 */
public class JsEvent {
    public final String name;
    public final Object data;

    public JsEvent(String name, Object data) {
        this.name = name;
        this.data = data;
    }

    /**
     * The script that dispatches this event on the page's window.
     */
    public String toScript() {
        return "window.dispatchEvent(new CustomEvent(" + JSONObject.quote(name) + ",{detail:"
                + (data == null ? "null" : data instanceof String ? JSONObject.quote((String) data) : data) + "}))";
    }
}
