/*
 * Closes host's current frame through SwanFrame.finish, so a frame's finish handler takes
 * precedence; does nothing when no frame is open.
 */
package frame;

/**
 * Finishes the current frame of {@link host.FrameManager}.
 */
public final class FrameManager {
    private static final FrameManager INSTANCE = new FrameManager();

    public static FrameManager getInstance() {
        return INSTANCE;
    }

    public void finish() {
        SwanFrame frame = host.FrameManager.getInstance().getCurrentFrame();
        if (frame != null) {
            frame.finish();
        }
    }
}
