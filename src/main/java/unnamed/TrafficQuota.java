/*
 * Keeps running totals of original and saved traffic bytes, loaded once from shared preferences
 * and written back by persist. addTraffic updates the totals for each entry and tells the caller
 * when a tip threshold is crossed. getUsageRatio and dataSizeToKMG feed buildUsagePage, which
 * returns a self-contained XHTML page showing the saved percentage and sizes. The singleton is
 * built with double-checked locking on a volatile field, and persist does nothing until that first
 * load has happened.
 */
package unnamed;

import android.content.SharedPreferences;

import com.uc.platform.PlatformPrefs;

import java.math.BigDecimal;

public class TrafficQuota {
    private static volatile TrafficQuota instance = null;
    
    /**
     * sessionSavedSize lives only in memory; persist does not write it.
     */
    private long totalSavedSize = 0, totalOriginalSize = 0, lastShowTime = 0, sessionSavedSize = 0;
    private boolean firstShowTip = true;
    private int usagePercent = 0;
    
    /**
     * 500 MiB (500 × 1048576); addTraffic ignores any single entry at or above this size.
     */
    private static long maxTrafficSize = 524288000;
    private static boolean loaded = false;

    /**
     * Divides by 2^30, 2^20 or 2^10 and rounds to two places with rounding mode 4 (half up). The
     * thresholds are strict, so exactly 1048576 prints "1024.00K", while 1572864 prints "1.50M".
     */
    private static String dataSizeToKMG(long point) {
        final BigDecimal bigDecimal;
        String blockSize;
        if (point > 1073741824) {
            final BigDecimal bigDecimal2 = new BigDecimal(point / 1073741824.0);
            bigDecimal = bigDecimal2.setScale(2, 4);
            blockSize = "G";
        } else if (point > 1048576) {
            final BigDecimal bigDecimal3 = new BigDecimal(point / 1048576.0);
            bigDecimal = bigDecimal3.setScale(2, 4);
            blockSize = "M";
        } else {
            final BigDecimal bigDecimal4 = new BigDecimal(point / 1024.0);
            bigDecimal = bigDecimal4.setScale(2, 4);
            blockSize = "K";
        }
        return bigDecimal.toString() + blockSize;
    }
    
    /**
     * The volatile read lets later calls skip the lock, and all fields are filled before instance
     * is published.
     */
    public static TrafficQuota getInstance() {
        if (instance == null) {
            synchronized (TrafficQuota.class) {
                if (instance == null) {
                    final TrafficQuota th = new TrafficQuota();
                    final SharedPreferences preferences = PlatformPrefs.getPreferences();
                    th.totalSavedSize = preferences.getLong(PlatformPrefs.totalSaveSizeKey, 0L);
                    th.totalOriginalSize = preferences.getLong(PlatformPrefs.totalOriginalSizeKey, 0L);
                    th.lastShowTime = preferences.getLong(PlatformPrefs.lastShowTimeKey, 0L);
                    th.firstShowTip = preferences.getBoolean(PlatformPrefs.firstShowTipKey, true);
                    loaded = true;
                    instance = th;
                }
            }
        }
        return instance;
    }

    /**
     * Writes only if getInstance has already run, so it never triggers a load.
     */
    public static final void flushIfLoaded() {
        if (instance != null) {
            instance.persist();
        }
    }

    private void persist() {
        if (!loaded) {
            return;
        }
        // commit() writes synchronously on the calling thread.
        PlatformPrefs.getPreferences()
            .edit()
            .putLong(PlatformPrefs.totalSaveSizeKey, totalSavedSize)
            .putLong(PlatformPrefs.totalOriginalSizeKey, totalOriginalSize)
            .putLong(PlatformPrefs.lastShowTimeKey, lastShowTime)
            .putBoolean(PlatformPrefs.firstShowTipKey, firstShowTip)
            .commit();
    }

    // Returns true when the saved total crosses the next notification step.
    public final boolean addTraffic(final long originalSize, final long compressedSize) {
        final long savedSize = originalSize - compressedSize;
        // An entry of 500 MiB or more, or one with no saving, changes nothing and returns false.
        final boolean belowLimit = originalSize < maxTrafficSize;
        if (!belowLimit) {
            return false;
        }
        if (savedSize <= 0L) {
            return false;
        }
        sessionSavedSize += savedSize;
        final long newOriginalSize = totalOriginalSize + originalSize;
        boolean overflow;
        // The limit is 2^62 − 1, half of Long.MAX_VALUE. Crossing it clears both totals and
        // returns false, although sessionSavedSize has already grown.
        if (newOriginalSize > 4611686018427387903L) {
            overflow = true;
        } else {
            overflow = false;
        }
        if (overflow) {
            totalOriginalSize = 0L;
            totalSavedSize = totalOriginalSize;
        }
        if (!overflow) {
            long step = 0;
            long base = 0;
            // The first tip fires every 5 MiB counted from zero; later tips fire every 50 MiB
            // counted from 5 MiB, that is at 55, 105 and 155 MiB.
            if (firstShowTip) {
                step = 5242880L;
            } else {
                step = 52428800L;
            }
            if (firstShowTip) {
                base = 0L;
            } else {
                base = 5242880L;
            }
            // The distance to the next boundary uses the total before this entry. For later tips,
            // a total of 40 MiB plus 20 MiB saved gives 35 MiB past the base and 15 MiB to go, so
            // the result is true. At an exact boundary the remainder is 0 and a full step is
            // needed; below 5 MiB, the negative remainder still points to 55 MiB.
            final long sinceBase = totalSavedSize - base;
            final long untilNextStep = step - sinceBase % step;
            final boolean reached = savedSize >= untilNextStep;
            totalOriginalSize = newOriginalSize;
            totalSavedSize += savedSize;
            return reached;
        }
        return false;
    }

    /**
     * True until 5 MiB has been saved in total (the first tip's step).
     */
    public final boolean isEmpty() {
        return totalSavedSize < 5242880L;
    }

    /**
     * Clears all byte totals and re-arms the first tip, keeping lastShowTime, then saves.
     */
    public final void reset() {
        totalOriginalSize = 0L;
        totalSavedSize = 0L;
        sessionSavedSize = 0L;
        firstShowTip = true;
        persist();
    }

    /**
     * Returns saved over original, or 0 when nothing is counted or saved reaches original. Saving
     * 30 MiB of 120 MiB gives 0.25.
     */
    public final float getUsageRatio() {
        if (totalOriginalSize <= 0 || totalSavedSize >= totalOriginalSize) {
            return 0.0f;
        }
        return ((float) totalSavedSize / (float) totalOriginalSize);
    }

    public final String buildUsagePage() {
        // The cast truncates, so a ratio of 0.256 shows as 25%.
        usagePercent = (int) (getUsageRatio() * 100f);

        String usageDataSize = dataSizeToKMG(totalSavedSize);
        // The second size is original minus saved.
        String dataLeftSize = dataSizeToKMG(totalOriginalSize - totalSavedSize);

        StringBuilder z = new StringBuilder();
        // The visible text comes from string resources by id, and the button links to
        // ext:traffic_clear.
        z.append(
            "<?xml version=\"1.0\" encoding=\"utf-8\"?><!DOCTYPE html PUBLIC \"-//WAPFORUM//DTD XHTML Mobile 1.0//EN\" \"http://www.wapforum.org/DTD/xhtml-mobile10.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><meta http-equiv=\"Cache-Control\" content=\"no-cache\"/><meta name=\"MobileOptimized\" content=\"240\"/><title>Data</title><style type=\"text/css\">body {margin:0;padding:0;color:#5b6066;font-size:medium;}p, div {margin:0;padding:0;}img {border:0;}a {text-decoration:none;}.title {height:160px;color:#fff;background:#2e78ea url(images/bg.png) bottom repeat-x;}.cont {margin:auto;padding-top:10px;width:220px;}.per {padding-top:10px;text-align:center;font-size:78px;}.main {margin:auto;padding-top:10px;width:220px;line-height:26px;}.blue {padding-bottom:5px;color:#4d8eed;}.text {padding-left:20px;}.btn {margin-top:15px;padding:3px 0;text-align:center;color:#787b7d;background:#fff url(images/btn_bg.png) bottom repeat-x;border:1px #c0c0c0 solid;}</style></head><body><div class=\"title\"><div class=\"cont\"><p><img src=\"images/ico_round.png\" align=\"absmiddle\" noselect=\"ture\" width=\"14\" height=\"14\"/>")
            .append(ThemeResourceManager.getInstance().getString(722))
            .append("</p><p class=\"per\">")
            .append(usagePercent + "%")
            .append("</p></div></div><div class=\"main\"><p class=\"blue\"><img src=\"images/ico_zhu.png\" align=\"absmiddle\" noselect=\"ture\" />")
            .append(ThemeResourceManager.getInstance().getString(726))
            .append("</p><p class=\"text\">")
            .append(ThemeResourceManager.getInstance().getString(724))
            .append(usageDataSize)
            .append("</p><p class=\"text\">")
            .append(ThemeResourceManager.getInstance().getString(723))
            .append(dataLeftSize)
            .append("</p><a href=\"ext:traffic_clear\"><div class=\"btn\">")
            .append(ThemeResourceManager.getInstance().getString(721))
            .append("</div></a></div></body></html>");
        return z.toString();
    }
}
