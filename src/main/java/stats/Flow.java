package stats;

import java.util.LinkedHashMap;
import java.util.Map;

import log.Logger;

/** A statistics flow: events, extras, data and a value, reported to the log when it ends. */
public class Flow {
    private final String name;
    private final Map<String, FlowEvent> events = new LinkedHashMap<>();
    private final Map<String, Object> ext = new LinkedHashMap<>();
    private final Map<String, Object> data = new LinkedHashMap<>();
    private String value;

    Flow(String name) {
        this.name = name;
    }

    public synchronized void putData(String key, Object value) {
        data.put(key, value);
    }

    public synchronized void putExt(String key, Object value) {
        ext.put(key, value);
    }

    public synchronized void putValue(String key, String value) {
        this.value = key + "=" + value;
    }

    /** Adds the event; an event with the same id stays under {@link FlowEvent.Policy#KEEP}. */
    public synchronized Flow addEvent(FlowEvent event) {
        if (event.policy == FlowEvent.Policy.UPDATE || !events.containsKey(event.id)) {
            events.put(event.id, event);
        }
        return this;
    }

    /** Ends the flow: reports it to the log. */
    public void end() {
        Logger.d("Flow", toString());
    }

    @Override
    public synchronized String toString() {
        return name + " " + value + " ext=" + ext + " events=" + events.values() + " data=" + data;
    }
}
