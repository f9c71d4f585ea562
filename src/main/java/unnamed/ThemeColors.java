/*
 * Holds two fixed color tables and exposes one of them through palette.
 */
package unnamed;

public final class ThemeColors {

    private static int darkPalette[] = {
        -1, -16777216, -13272833, -10092391, -34048, -16730880, 0
    };
    private static int lightPalette[] = {
        -16053232, -10987432, -12492940, -11534000, -9486576, -15376617, 1711276032
    };
    public static int palette[] = darkPalette;

    /**
     * true selects lightPalette; palette then points at that shared array.
     */
    public static void selectPalette(boolean flag) {
        if (flag) {
            palette = lightPalette;
        } else {
            palette = darkPalette;
        }
    }
}
