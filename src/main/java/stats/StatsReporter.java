package stats;

import gesture.GestureSnapshot;
import log.Logger;

/**
 * Writes half-screen gesture statistics to the log (there is no stats server).
 */
public final class StatsReporter {
    public static final String TAG = "SwanStats";
    private static final StatsReporter INSTANCE = new StatsReporter();

    public static StatsReporter getInstance() {
        return INSTANCE;
    }

    public void reportGesture(GestureSnapshot.Delta delta) {
        Logger.d(TAG, delta.toString());
    }
}
