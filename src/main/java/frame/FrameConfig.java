package frame;

/**
 * Layout config of a frame: the page's top offset (px) and the container mode.
 */
public class FrameConfig {
    public int topOffset;
    public String mode;
}
