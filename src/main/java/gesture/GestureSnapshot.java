package gesture;

import android.os.SystemClock;

import frame.SwanFrame;
import host.FrameManager;

/**
 * Screen mode of the current frame at a moment; two snapshots give the change a drag made.
 */
public final class GestureSnapshot {
    public final String screenMode;
    public final long uptimeMs;

    private GestureSnapshot(String screenMode, long uptimeMs) {
        this.screenMode = screenMode;
        this.uptimeMs = uptimeMs;
    }

    public static GestureSnapshot capture() {
        SwanFrame frame = FrameManager.getInstance().getCurrentFrame();
        return new GestureSnapshot(frame == null ? null : frame.getScreenMode(), SystemClock.uptimeMillis());
    }

    /** The change from {@code from} (null: unknown start, taken as {@code to}) to {@code to}. */
    public static Delta between(GestureSnapshot from, GestureSnapshot to) {
        GestureSnapshot start = from == null ? to : from;
        return new Delta(start.screenMode, to.screenMode, to.uptimeMs - start.uptimeMs);
    }

    /** A reported gesture: screen mode before and after, and how long it took. */
    public static final class Delta {
        public final String fromMode;
        public final String toMode;
        public final long durationMs;

        Delta(String fromMode, String toMode, long durationMs) {
            this.fromMode = fromMode;
            this.toMode = toMode;
            this.durationMs = durationMs;
        }

        @Override
        public String toString() {
            return "gesture " + fromMode + " -> " + toMode + " in " + durationMs + " ms";
        }
    }
}
