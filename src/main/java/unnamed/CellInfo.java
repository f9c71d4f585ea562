package unnamed;

import com.google.android.gcm.AppUtils;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * The last cell and Wi-Fi fix (LocationReporter fills it, TabManager2 sends it), and the small
 * helpers the page engine uses beside it.
 */
public final class CellInfo {
    public static String mcc;
    public static String mnc;
    public static String areaCode;
    public static String cellId;
    public static String longitude;
    public static String latitude;
    public static String wifiMac1;
    public static String wifiSignal1;
    public static String wifiMac2;
    public static String wifiSignal2;
    public static String wifiMac3;
    public static String wifiSignal3;

    /** A touch moved no further than this many pixels still counts as a tap. */
    private static final int TAP_SLOP = 12;

    public static boolean isEmpty(String s) {
        return AppUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return AppUtils.isNotEmpty(s);
    }

    public static boolean notEmpty(String s) {
        return AppUtils.isNotEmpty(s);
    }

    public static String replace(String s, String target, String replacement) {
        return StringUtils.replace(s, target, replacement);
    }

    public static byte[] toBytes(String s) {
        return StringUtils.toBytes(s);
    }

    /** The UTF-8 text of data; no bytes give "" (WebPage stores absent field values as null). */
    public static String toText(byte[] data) {
        return data == null ? "" : StringUtils.toText(data);
    }

    public static boolean isUrl(String url) {
        return StringUtils.isValidUrl(url);
    }

    public static String normalizeUrl(String url) {
        return AppUtils.withHttpScheme(url == null ? null : url.trim());
    }

    public static void closeQuietly(InputStream in) {
        AppUtils.closeQuietly(in);
    }

    public static byte[] readBytes(DataInputStream in, int length, int chunk) {
        return StringUtils.readBlock(in, length, chunk);
    }

    public static byte[] hashBytes(byte[] data) {
        return StringUtils.hashBytes(data);
    }

    /** The first four bytes of a hash as a non-negative number. */
    public static long checksumValue(byte[] hash) {
        long v = 0;
        for (int i = 0; i < 4 && i < hash.length; i++) {
            v = (v << 8) | (hash[i] & 0xff);
        }
        return v;
    }

    public static Long toImageKey(byte[] data, int width, int height) {
        return StringUtils.imageKey(data, width, height);
    }

    /** Writes a two-byte length and the bytes (none for null) at offset. */
    public static void writeBytes(byte[] target, int offset, byte[] value) {
        int len = value == null ? 0 : value.length;
        target[offset] = (byte) (len >> 8);
        target[offset + 1] = (byte) len;
        if (len > 0) {
            System.arraycopy(value, 0, target, offset + 2, len);
        }
    }

    public static void writeInt(byte[] target, int offset, int value) {
        StringUtils.writeInt(target, offset, value);
    }

    /** The form-cache encoding: XOR with the app key, the same length, undone by decrypt. */
    public static byte[] encrypt(byte[] data) {
        byte[] out = (byte[]) data.clone();
        decrypt(out, true);
        return out;
    }

    public static void decrypt(byte[] data, boolean inPlace) {
        int[] key = BrowserCore.xorKey;
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ key[i % key.length]);
        }
    }

    public static boolean hasFlag(int flags, int flag) {
        return StringUtils.hasFlag(flags, flag);
    }

    public static boolean hasBit(int flags, int flag) {
        return StringUtils.hasFlag(flags, flag);
    }

    public static int addBit(int flags, int flag) {
        return StringUtils.setFlag(flags, flag);
    }

    public static int clearFlag(int flags, int flag) {
        return StringUtils.clearFlag(flags, flag);
    }

    /** Point (x, y) lies in the rectangle at (left, top) of that width and height. */
    public static boolean inRect(int x, int y, int left, int top, int width, int height) {
        return x >= left && x < left + width && y >= top && y < top + height;
    }

    public static boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
    }

    public static boolean isNear(int x1, int y1, int x2, int y2) {
        return Math.abs(x1 - x2) <= TAP_SLOP && Math.abs(y1 - y2) <= TAP_SLOP;
    }

    /** How many leading characters fit in width with the painter's font. */
    public static int fitCharCount(char[] chars, int width, Painter painter) {
        TextMeasurer metrics = painter.getTextMetrics();
        int n = 0;
        while (n < chars.length && metrics.measureString(new String(chars, 0, n + 1)) <= width) {
            n++;
        }
        return n;
    }

    public static Object[] resize(Object[] array, int size) {
        Object[] out = new Object[size];
        System.arraycopy(array, 0, out, 0, Math.min(size, array.length));
        return out;
    }

    public static int[] resize(int[] array, int size) {
        int[] out = new int[size];
        System.arraycopy(array, 0, out, 0, Math.min(size, array.length));
        return out;
    }

    /** Less than a fifth of the heap is left. */
    public static boolean isLowMemory() {
        Runtime rt = Runtime.getRuntime();
        return rt.maxMemory() - (rt.totalMemory() - rt.freeMemory()) < rt.maxMemory() / 5;
    }

    /** Short animations on devices without much memory to spare. */
    public static boolean useFastAnimation() {
        return isLowMemory();
    }

    /** After tabs close: unused memory goes back. */
    public static void compact() {
        System.gc();
    }

    /** A page finished: cached text measures are dropped. */
    public static void flushCache() {
        StringUtils.resetCache();
    }

    /** Makes the app's user-data directory. */
    public static void init() {
        FileUtils.makeDirectories(AppUtils.dataDir() + "/files/uc/");
    }

    public static void sleepFor(int ms) {
        StringUtils.sleep(ms);
    }
}
