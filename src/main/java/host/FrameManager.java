/*
 * Holds open frames in a synchronized list in the order they were opened. The current frame is the
 * most recently added one still open, and removing it makes the previous one current.
 */
package host;

import java.util.ArrayList;
import java.util.List;

import frame.SwanFrame;

/**
 * Keeps the open frames; the last one opened is the current one.
 */
public final class FrameManager {
    private static final FrameManager INSTANCE = new FrameManager();
    private final List<SwanFrame> frames = new ArrayList<>();

    public static FrameManager getInstance() {
        return INSTANCE;
    }

    public synchronized SwanFrame getCurrentFrame() {
        // Null when no frame is open.
        return frames.isEmpty() ? null : frames.get(frames.size() - 1);
    }

    public synchronized int getFrameCount() {
        return frames.size();
    }

    public synchronized void add(SwanFrame frame) {
        frames.add(frame);
    }

    public synchronized void remove(SwanFrame frame) {
        frames.remove(frame);
    }
}
