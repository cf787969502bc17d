package landscape;

import util.UiUtils;

/** Pixel layout of the landscape screen: side panels around a centred app column. */
public class LayoutConfig {
    /** A side narrower than this (in dp) is hidden. */
    public static final int MIN_PANEL_DP = 80;

    public int leftViewWidth;
    public int rightViewWidth;
    public int leftPanelWidth;
    public int centerMargin;
    public int totalWidth;

    /**
     * Centres an app column of 3:4 (width:height) on the screen; the sides hold the panels, the
     * left one less an 8dp margin before the centre. Sides under {@link #MIN_PANEL_DP} get 0.
     */
    public static LayoutConfig fromScreen(int width, int height) {
        LayoutConfig config = new LayoutConfig();
        config.totalWidth = width;
        int side = (width - Math.min(width, height * 3 / 4)) / 2;
        if (side >= UiUtils.dp2px(MIN_PANEL_DP)) {
            config.centerMargin = UiUtils.dp2px(8);
            config.leftPanelWidth = side - config.centerMargin;
            config.leftViewWidth = config.leftPanelWidth;
            config.rightViewWidth = side;
        }
        return config;
    }
}
