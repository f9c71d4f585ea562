/*
 * Static helpers for Android device and window tasks: launching activities with a toast on
 * failure, checking the foreground activity and installed packages, collapsing the status bar by
 * reflection, reading screen brightness, converting dp to pixels, managing partial wake locks and
 * toggling the fullscreen window flag. Many helpers catch exceptions themselves and answer false,
 * a default value or nothing instead of throwing. The only shared state is the display density
 * cached by dpToPx, which is filled on first use. acquireWakeLock creates and acquires a lock, and
 * the caller holds the returned lock until it passes it to releaseWakeLock.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public final class DeviceUtil {
    /**
     * Cached display density. 0 means not read yet; dpToPx fills it from the first Context it gets
     * and never refreshes it.
     */
    private static float density = 0.0f;

    /**
     * Returns true only when the launch call returned without throwing. A null activity or intent
     * returns false with no toast, while a thrown exception shows a short toast with theme string
     * 715 and returns false.
     */
    public static boolean startActivityForResultSafely(Activity activity, Intent intent, int i) {
        if (activity != null && intent != null) {
            try {
                activity.startActivityForResult(intent, i);
                return true;
            } catch (Exception e) {
                Toast.makeText(activity, ThemeResourceManager.getInstance().getString(715), 0).show();
            }
        }
        return false;
    }

    /**
     * Same pattern as startActivityForResultSafely without a request code. Only the context is
     * null-checked; the intent is handed to startActivity as given.
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        if (context != null) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast.makeText(context, ThemeResourceManager.getInstance().getString(715), 0).show();
            }
        }
        return false;
    }

    /** True when the top activity's component contains any of the names. */
    public static boolean isTopActivity(Context context, String[] names) {
        // Checks the names in order and stops at the first hit; each check queries the running
        // tasks again.
        for (String name : names) {
            if (isTopActivity(context, name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isTopActivity(Context context, String name) {
        boolean found = false;
        try {
            // Asks for at most one task, the most recent one, and reads the component of its top
            // activity.
            List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) context.getSystemService("activity")).getRunningTasks(1);
            // An empty task list throws inside the try and so yields false. The match is a
            // substring test on the component's string form, so a short name such as "Main"
            // matches any component containing it.
            String activityInfo = (runningTasks == null ? null : runningTasks.get(0).topActivity.toString());
            if (activityInfo != null) {
                found = activityInfo.contains(name);
            }
            return found;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isAnyPackageInstalled(Context context, String[] packageNames) {
        if (!(context == null || packageNames == null)) {
            try {
                // Fetches the full installed application list once, then compares every
                // application against every requested name, so the cost grows with apps times
                // names; any exception ends the search with false.
                List<ApplicationInfo> installedApplications = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
                if (installedApplications == null || installedApplications.isEmpty()) {
                    return false;
                }
                for (ApplicationInfo applicationInfo : installedApplications) {
                    for (String packageName : packageNames) {
                        if (packageName.equals(applicationInfo.packageName)) {
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    public static void collapseStatusBar(Context context) {
        Method method;
        try {
            // Reflection on the status bar service; any failure, such as a missing method, is
            // swallowed and the call does nothing.
            Object systemService = context.getSystemService("statusbar");
            // the hidden status bar API was renamed after API level 16
            if (Build.VERSION.SDK_INT <= 16) {
                method = systemService.getClass().getMethod("collapse");
            } else {
                method = systemService.getClass().getMethod("collapsePanels");
            }
            method.invoke(systemService);
        } catch (Exception e) {
        }
    }

    public static int getScreenBrightness(Context context) {
        try {
            // Falls back to 255, the top of the 0 to 255 setting range, when the value cannot be
            // read.
            return Settings.System.getInt(context.getContentResolver(), "screen_brightness");
        } catch (Exception e) {
            return 255;
        }
    }

    /**
     * Same scan as isAnyPackageInstalled for one name; a null context or an empty name returns
     * false before the package manager is queried.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context != null && !TextUtils.isEmpty(packageName)) {
            try {
                List<ApplicationInfo> installedApplications = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
                if (installedApplications != null) {
                    if (!installedApplications.isEmpty()) {
                        Iterator<ApplicationInfo> it = installedApplications.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            } else if (packageName.equals(it.next().packageName)) {
                                return true;
                            }
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    public static int dpToPx(Context context, float dp) {
        // Treats any density within 1e-5 of zero as unset. Adding 0.5 before the int cast rounds
        // positive results: density 2.0 with dp 3 gives 6.5, cut to 6, and density 1.5 with dp 3
        // gives 5.0, so 5.
        if (DeviceUtil.density < 1.0E-5f && DeviceUtil.density > -1.0E-5f) {
            DeviceUtil.density = context.getResources().getDisplayMetrics().density;
        }
        return (int) ((DeviceUtil.density * dp) + 0.5f);
    }

    /**
     * Creates a partial wake lock only when none is passed in, sets its reference counting, then
     * acquires it. The returned lock may be new, so callers must store it; a creation failure
     * leaves null, which is returned without acquiring.
     */
    public static PowerManager.WakeLock acquireWakeLock(Context context, PowerManager.WakeLock wakeLock, String tag, boolean referenceCounted) {
        if (wakeLock == null) {
            try {
                wakeLock = ((PowerManager) context.getSystemService("power")).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
                wakeLock.setReferenceCounted(referenceCounted);
            } catch (Throwable th) {
            }
        }
        if (wakeLock != null) {
            try {
                wakeLock.acquire();
            } catch (Throwable th2) {
            }
        }
        return wakeLock;
    }

    public static void setActivityFullscreen(Activity activity, boolean leaveFullscreen) {
        if (activity != null) {
            setWindowFullscreen(activity.getWindow(), leaveFullscreen);
        }
    }

    public static void releaseWakeLock(PowerManager.WakeLock wakeLock) {
        // Releases only a lock that is held, so an already released lock is left alone. With
        // reference counting on, a lock acquired twice stays held after one call.
        if (wakeLock != null && wakeLock.isHeld()) {
            try {
                wakeLock.release();
            } catch (Throwable th) {
            }
        }
    }

    /**
     * true clears FLAG_FULLSCREEN and false sets it; a null window is ignored.
     */
    public static void setWindowFullscreen(Window window, boolean leaveFullscreen) {
        if (window != null) {
            if (leaveFullscreen) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    public static boolean isFullscreen(Activity activity) {
        if (activity == null) {
            return false;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return false;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        // True only when the fullscreen bit is set in the window's current flags; a null activity,
        // window or attributes gives false.
        return attributes != null && (attributes.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }
}
