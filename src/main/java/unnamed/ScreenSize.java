/*
 * Static copy of screen width, height and density, all zero until load reads them from the
 * device's screen metrics. max and min return the longer and shorter side; for example, 720 by
 * 1280 gives 1280 and 720.
 */
package unnamed;

import com.uc.platform.DeviceInfo;
import com.uc.platform.ScreenMetrics;

public final class ScreenSize {
    public static int width = 0;
    public static int height = 0;
    public static float density = 0.0f;

    public static void load() {
        ScreenMetrics screenMetrics = DeviceInfo.getInstance().getScreenMetrics();
        width = screenMetrics.width;
        height = screenMetrics.height;
        density = screenMetrics.density;
    }

    public static int max() {
        return width > height ? width : height;
    }

    public static int min() {
        return width < height ? width : height;
    }
}
