package stats;

import com.baidu.browser.sailor.util.BdZeusUtil;

import java.util.HashMap;
import java.util.Map;

/** The open flows by name. */
public final class FlowManager {
    private static final Map<String, Flow> FLOWS = new HashMap<>();

    private FlowManager() {
    }

    /** The named flow, created when missing. */
    public static synchronized Flow obtainFlow(String name) {
        Flow flow = FLOWS.get(name);
        if (flow == null) {
            flow = new Flow(name);
            FLOWS.put(name, flow);
        }
        return flow;
    }

    /** The named flow, or null. */
    public static synchronized Flow getFlow(String name) {
        return FLOWS.get(name);
    }

    public static synchronized void clear() {
        FLOWS.clear();
    }

    /** Whether the web kernel (T7) runs the pages. */
    public static boolean isT7Available() {
        return BdZeusUtil.isWebkitLoaded();
    }
}
