/*
 * ARGB text colors for ratio options: dark grey when normal, blue when selected.
 */
package common.theme;

/**
 * 比例选择文字颜色
 */
public class ThemeColors {

    public static final int TEXT_COLOR_NORMAL = 0xff404040;

    public static final int TEXT_COLOR_SELECTED = 0xff1565c0;
}
