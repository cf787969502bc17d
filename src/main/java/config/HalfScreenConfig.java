package config;

/**
 * Half-screen container config of a launch: mode "1" fixed, "2" draggable to full; heightType "1"
 * fixed height, "0" a height from the display width; a heightRatio between 0 and 1 overrides either
 * type; the mask and its colour; sourceTag "1" keeps a mask tap open.
 */
public class HalfScreenConfig {
    public String mode = "2";
    public String heightType = "0";
    public String heightRatio = "";
    public String sourceTag = "";
    public boolean maskEnabled = true;
    public int maskColor = 0x66000000;
}
